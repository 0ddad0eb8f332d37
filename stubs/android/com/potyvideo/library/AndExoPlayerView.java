/*
 * Stand-in for com.potyvideo.library.AndExoPlayerView of the AndExoPlayer library
 * (com.potyvideo:andexoplayer), which is not served here; no video renderer is rebuilt. Plain
 * stand-in: a FrameLayout (usable from XML) that takes the video's source and shows it as text
 * instead of playing it.
 */
package com.potyvideo.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AndExoPlayerView extends FrameLayout {

    private final TextView sourceView;

    private String source;

    public AndExoPlayerView(Context context) {
        this(context, null);
    }

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sourceView = new TextView(context);
        sourceView.setGravity(Gravity.CENTER);
        addView(sourceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSource(String source) {
        this.source = source;
        sourceView.setText(source);
    }

    public String getSource() {
        return source;
    }
}
