/*
 * Darkens a button's background with a translucent black SRC_ATOP color filter chosen from its
 * state, checking disabled, then pressed, then focused. Setting a background through either setter
 * stores and mutates it, and drawableStateChanged applies filters only if that mutate succeeded.
 * previousState avoids reapplying the same filter. ignoredStates lists states whose filter is
 * skipped, so the previous filter stays in place.
 */
package com.zalvotix.KitKat;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A button that tints its background according to its state.
 */
class ButtonPlus extends Button {
    protected Drawable originalBackground;
    protected boolean mutated;
    protected State previousState = State.NORMAL;
    protected ArrayList<State> ignoredStates;

    public ButtonPlus(Context context) {
        super(context);
        ignoredStates = new ArrayList<State>();
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        ignoredStates = new ArrayList<State>();
    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ignoredStates = new ArrayList<State>();
    }


    @Override
    protected void drawableStateChanged() {
        // Nothing is tinted until a background has been set and mutated; disabled wins over
        // pressed, and pressed wins over focused.
        if (mutated) {
            if (!isEnabled()) {
                if (previousState != State.DISABLED && (ignoredStates == null || !ignoredStates.contains(State.DISABLED)))
                    changeToDisabledState();
            } else if (isPressed()) {
                if (previousState != State.PRESSED && (ignoredStates == null || !ignoredStates.contains(State.PRESSED)))
                    changeToPressedState();
            } else if (isFocused()) {
                if (previousState != State.FOCUSED && (ignoredStates == null || !ignoredStates.contains(State.FOCUSED)))
                    changeToFocusedState();
            } else {
                if (previousState != State.NORMAL && (ignoredStates == null || !ignoredStates.contains(State.NORMAL)))
                    changeToNormalState();
            }
        }
        super.drawableStateChanged();
    }


    /**
     * Replaces the ignored list rather than appending to it; passing no states gives an empty
     * list.
     */
    public void addIgnoredChangingOnStates(State... ignored) {
        ignoredStates = new ArrayList<State>(Arrays.asList(ignored));
    }

    /**
     * Clears the current list in place; afterwards all four tinted states apply again.
     */
    public void removeIgnoredStates() {
        ignoredStates.clear();
    }

    protected void mutateBackground() {
        try {
            // mutate() gives this drawable its own state, so the color filter does not affect
            // other users of the same drawable. A null background throws here and leaves mutated
            // false, which turns tinting off.
            originalBackground.mutate();
            mutated = true;
        } catch (Exception e) {
            mutated = false;
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
        originalBackground = d;
        mutateBackground();
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        this.originalBackground = getBackground();
        mutateBackground();
    }

    protected void changeToNormalState() {
        originalBackground.setColorFilter(null);
        previousState = State.NORMAL;
        ButtonPlus.this.invalidate();
    }

    protected void changeToFocusedState() {
        // Filter alpha grows with the state: focused 0x4A, pressed 0x7B, disabled 0x8B, so
        // disabled is darkest.
        originalBackground.setColorFilter(0x4A000000, PorterDuff.Mode.SRC_ATOP);

        previousState = State.FOCUSED;
        ButtonPlus.this.invalidate();
    }

    protected void changeToPressedState() {
        originalBackground.setColorFilter(0x7B000000, PorterDuff.Mode.SRC_ATOP);

        previousState = State.PRESSED;
        ButtonPlus.this.invalidate();
    }

    protected void changeToDisabledState() {
        originalBackground.setColorFilter(0x8B000000, PorterDuff.Mode.SRC_ATOP);

        previousState = State.DISABLED;
        ButtonPlus.this.invalidate();
    }

    public enum State {UNDEFINED, NORMAL, DISABLED, FOCUSED, PRESSED}

}
