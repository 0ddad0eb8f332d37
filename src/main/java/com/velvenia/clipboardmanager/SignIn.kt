package com.velvenia.clipboardmanager

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.velvenia.clipboardmanager.api.ApiResponse
import com.velvenia.clipboardmanager.custom.Constants
import com.velvenia.clipboardmanager.databinding.ActivitySignUpBinding
import com.velvenia.clipboardmanager.models.User
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

/**
 * Sign-in and sign-up on one screen. Sign-in mode hides nameLayout; sign-up mode shows it. Email
 * and password, Google and Facebook all end the same way: the user is saved, the device is
 * registered and BottomBar replaces this screen.
 */
class SignIn : AppCompatActivity() {

    companion object {
        /**
         * The OAuth web client id the server checks Google ID tokens against.
         */
        private const val GOOGLE_SERVER_CLIENT_ID = "YOUR_GOOGLE_SERVER_CLIENT_ID"
    }

    lateinit var binding: ActivitySignUpBinding
    private lateinit var callbackManager: CallbackManager
    private var progressDialog: ProgressDialog? = null
    private var isSignUp = false
    private var isPasswordVisible = false

    /**
     * Every way in answers here. register can report success with no user (its follow-up login
     * failed), so only a user moves on; the account then exists and the user is asked to sign in.
     */
    private val signInResponse = ApiResponse<User> { status, message, user ->
        dismissProgressDialog()
        if (status && user != null) {
            launchNextActivity(user)
        } else if (status) {
            Toast.makeText(this, "$message, please sign in", Toast.LENGTH_SHORT).show()
            setSignUpMode(false)
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSignUpMode(false)

        binding.createOne.setOnClickListener { setSignUpMode(true) }
        binding.signInNowID.setOnClickListener { setSignUpMode(false) }
        binding.passwordBtn.setOnClickListener { togglePasswordVisibility() }
        binding.signupBtn.setOnClickListener { signInWithEmail() }
        binding.googleBtnID.setOnClickListener { signInWithGoogle() }

        // The styled button only triggers the hidden Facebook LoginButton, whose callback answers.
        callbackManager = CallbackManager.Factory.create()
        binding.fbLoginBtn.setPermissions("email", "public_profile")
        binding.fbLoginBtn.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                signInWithFacebook(result)
            }

            override fun onCancel() {
                Toast.makeText(this@SignIn, "Facebook Sign In Cancelled", Toast.LENGTH_SHORT).show()
            }

            override fun onError(error: FacebookException) {
                Toast.makeText(this@SignIn, error.message, Toast.LENGTH_SHORT).show()
            }
        })
        binding.facebookBtnSignUpID.setOnClickListener { binding.fbLoginBtn.performClick() }
    }

    private fun setSignUpMode(signUp: Boolean) {
        isSignUp = signUp
        if (signUp) {
            binding.nameLayout.visibility = View.VISIBLE
            binding.createOne.visibility = View.GONE
            binding.signInNowID.visibility = View.VISIBLE
        } else {
            binding.nameLayout.visibility = View.GONE
            binding.createOne.visibility = View.VISIBLE
            binding.signInNowID.visibility = View.GONE
        }
    }

    /**
     * The button's selected state follows the password's visibility, so its drawable can show it.
     */
    private fun togglePasswordVisibility() {
        isPasswordVisible = !isPasswordVisible
        binding.passwordID.transformationMethod = if (isPasswordVisible) {
            HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
        binding.passwordID.setSelection(binding.passwordID.text.length)
        binding.passwordBtn.isSelected = isPasswordVisible
    }

    private fun signInWithEmail() {
        val name = binding.nameID.text.toString().trim()
        val email = binding.emailID.text.toString().trim()
        val password = binding.passwordID.text.toString()
        if (isSignUp && name.isEmpty()) {
            Toast.makeText(this, "Name Field cannot be Empty", Toast.LENGTH_SHORT).show()
            return
        }
        if (email.isEmpty()) {
            Toast.makeText(this, "Email Field cannot be Empty", Toast.LENGTH_SHORT).show()
            return
        }
        if (password.isEmpty()) {
            Toast.makeText(this, "Password Field cannot be Empty", Toast.LENGTH_SHORT).show()
            return
        }
        showProgressDialog()
        if (isSignUp) {
            Constants.api.register(name, email, password, signInResponse)
        } else {
            Constants.api.login(email, password, signInResponse)
        }
    }

    /**
     * Asks Credential Manager for a Google ID token of an account on the device, then exchanges it
     * with the server.
     */
    private fun signInWithGoogle() {
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(GOOGLE_SERVER_CLIENT_ID)
            .build()
        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()
        CredentialManager.create(this).getCredentialAsync(this, request, null, ContextCompat.getMainExecutor(this),
            object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                override fun onResult(result: GetCredentialResponse) {
                    val credential = result.credential
                    if (credential is CustomCredential && credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                        val googleCredential = GoogleIdTokenCredential.createFrom(credential.data)
                        showProgressDialog()
                        // The Google id is the account's email address.
                        Constants.api.googleLogin(googleCredential.idToken, googleCredential.id, googleCredential.id, signInResponse)
                    } else {
                        Toast.makeText(this@SignIn, "Google Sign In Failed", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(e: GetCredentialException) {
                    if (e is GetCredentialCancellationException) {
                        Toast.makeText(this@SignIn, "Google Sign In Cancelled", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@SignIn, e.message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * The login gives only the token and user id; the name and email come from the Graph API.
     */
    private fun signInWithFacebook(result: LoginResult) {
        val accessToken = result.accessToken
        val request = GraphRequest.newMeRequest(accessToken) { me, _ ->
            if (me == null) {
                Toast.makeText(this, "Facebook Sign In Failed", Toast.LENGTH_SHORT).show()
                return@newMeRequest
            }
            showProgressDialog()
            Constants.api.facebookLogin(accessToken.token, me.optString("name"), accessToken.userId, me.optString("email"), signInResponse)
        }
        val parameters = Bundle()
        parameters.putString("fields", "id,name,email")
        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * As the permission screens do for a stored user: save the user, hand its token to the api,
     * register the device and open BottomBar.
     */
    private fun launchNextActivity(user: User) {
        Constants.UserDefaultsHelper.saveUser(user)
        Constants.api.token = user.token.access_token
        Constants.appDelegate.addDevice()
        startActivity(Intent(this, BottomBar::class.java))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Facebook login answers its callback through the CallbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.setMessage("Please wait...")
            progressDialog!!.setCancelable(false)
        }
        progressDialog!!.show()
    }

    private fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }
}
