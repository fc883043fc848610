/*
 * Drives a loading/error overlay inside a given root view. startAnimation shows the loading part,
 * pulses a large image and runs a frame animation on a spot image, while stopAnimation hides that
 * part and halts both animations. showError swaps to the error part, whose retry button calls back
 * the supplied listener. The view ids are looked up once in the constructor, so the root must
 * already contain them.
 */
package com.zenvivel.rings.linggan.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.shi.lingjue.R;

public class LoadingPanel {

    public View rootView;
    public View bigImgView;
    public ImageView spotImgView;
    public View loadingView;
    public View errorView;
    public View retryButton;

    public ObjectAnimator bigImgAnimator;
    public AnimationDrawable spotAnimation;

    public LoadingPanel(View loadingView, final ErrorRetryListener listener) {
        this.rootView = loadingView;

        bigImgView = loadingView.findViewById(R.id.loading_big_img);
        spotImgView = (ImageView) loadingView.findViewById(R.id.loading_spot1);

        this.loadingView = loadingView.findViewById(R.id.loading_view);
        errorView = loadingView.findViewById(R.id.error_view);

        retryButton = loadingView.findViewById(R.id.btn_error);
        // The listener is captured here and called on every retry tap; the panel itself changes no
        // visibility on retry.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetry();
            }
        });
    }

    public void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        errorView.setVisibility(View.GONE);
    }

    public void startAnimation() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Each call builds a new scale animator (1 to 1.3 to 1 over 2000 ms, restarting forever)
        // and replaces the field, so stopAnimation cancels only the most recent one.
        PropertyValuesHolder scaleXHolder =
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f);
        PropertyValuesHolder scaleYHolder =
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f);

        bigImgAnimator =
                ObjectAnimator.ofPropertyValuesHolder(bigImgView, scaleXHolder, scaleYHolder);
        bigImgAnimator.setDuration(2000).setRepeatCount(ObjectAnimator.INFINITE);
        bigImgAnimator.setRepeatMode(ObjectAnimator.RESTART);
        bigImgAnimator.start();

        spotImgView.setImageResource(R.drawable.loading_spot_view);

        // The cast holds only if loading_spot_view inflates to an AnimationDrawable.
        spotAnimation = (AnimationDrawable) spotImgView.getDrawable();
        spotAnimation.start();
        Log.d("bobowa","动画开始");
    }

    public void stopAnimation() {
        loadingView.setVisibility(View.GONE);

        // The null checks let stopAnimation run before any startAnimation.
        if (spotAnimation != null) {
            spotAnimation.stop();
        }

        if (bigImgAnimator != null) {
            bigImgAnimator.cancel();
        }
        Log.d("bobowa","动画结束");
    }

    public interface ErrorRetryListener {
        void onRetry();
    }
}
