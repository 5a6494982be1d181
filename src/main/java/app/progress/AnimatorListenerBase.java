package app.progress;

import android.animation.AnimatorListenerAdapter;

/** Base of the progress animation's listeners: every callback empty until overridden. */
public abstract class AnimatorListenerBase extends AnimatorListenerAdapter {
}
