/*
 * Keeps everything in twelve untyped Object slots plus a fixed layoutVariant tag, so each
 * constructor's slot order is the only record of which type sits where, and every reader must cast
 * to match. getRoot() and buildConfig() both cast the slots, so each works only on the variants
 * whose constructors put matching types there. The slots are public and non-final, so a variant 3
 * binding made with the boolean constructor can be filled one slot at a time before buildConfig()
 * is called. In all three view variants, thirdView through seventhView hold TextViews.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.radiobutton.MaterialRadioButton;

import kz.lorvenia.tengrinewskotlin.ui.views.PagerWebView;
import androidx.viewbinding.ViewBinding;

// Variants 0 to 2 hold the views of a layout; variant 3 holds the corner treatments,
// corner sizes and edge treatments read by buildConfig().
public final class MultiLayoutBinding implements ViewBinding {
    /**
     * Set once by the chosen constructor to 0, 1, 2 or 3; getRoot() switches on it.
     */
    public final int layoutVariant;
    /**
     * Holds the root view in variants 0 to 2 and the top-left corner treatment in variant 3.
     */
    public Object primaryView;
    public Object secondaryView;
    public Object thirdView;
    public Object fourthView;
    public Object fifthView;
    public Object sixthView;
    public Object seventhView;
    public Object eighthView;
    public Object ninthView;
    public Object tenthView;
    public Object eleventhView;
    public Object twelfthView;

    // Variant 3 without default values.
    public MultiLayoutBinding(boolean empty) {
        this.layoutVariant = 3;
    }

    /**
     * Variant 0, with a LinearLayoutCompat root. Slots do not follow parameter order: the second
     * LinearLayoutCompat goes to secondaryView, the six TextViews to thirdView through eighthView,
     * the ShapeableImageView to ninthView, the two radio buttons to tenthView and eleventhView,
     * and the RadioGroup to twelfthView.
     */
    public MultiLayoutBinding(@NonNull LinearLayoutCompat linearLayoutCompat,
            @NonNull TextView textView, @NonNull ShapeableImageView shapeableImageView,
            @NonNull TextView textView2, @NonNull TextView textView3,
            @NonNull AppCompatRadioButton appCompatRadioButton,
            @NonNull MaterialRadioButton materialRadioButton, @NonNull TextView textView4,
            @NonNull TextView textView5, @NonNull LinearLayoutCompat linearLayoutCompat2,
            @NonNull RadioGroup radioGroup, @NonNull TextView textView6) {
        this.layoutVariant = 0;
        this.primaryView = linearLayoutCompat;
        this.thirdView = textView;
        this.ninthView = shapeableImageView;
        this.fourthView = textView2;
        this.fifthView = textView3;
        this.tenthView = appCompatRadioButton;
        this.eleventhView = materialRadioButton;
        this.sixthView = textView4;
        this.seventhView = textView5;
        this.secondaryView = linearLayoutCompat2;
        this.twelfthView = radioGroup;
        this.eighthView = textView6;
    }

    /**
     * The root goes to primaryView, the two web views to tenthView and eleventhView, and the
     * announcement include binding to twelfthView.
     */
    public MultiLayoutBinding(@NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2,
            @NonNull ImageView imageView2, @NonNull ImageView imageView3,
            @NonNull TextView textView3, @NonNull PagerWebView pagerWebView,
            @NonNull TextView textView4, @NonNull WebView webView,
            @NonNull IconTextBinding progressBar, @NonNull TextView textView5) {
        // The first ImageView goes to secondaryView and the next two to eighthView and ninthView,
        // while the five TextViews fill thirdView through seventhView in parameter order.
        this.layoutVariant = 1;
        this.primaryView = constraintLayout;
        this.secondaryView = imageView;
        this.thirdView = textView;
        this.fourthView = textView2;
        this.eighthView = imageView2;
        this.ninthView = imageView3;
        this.fifthView = textView3;
        this.tenthView = pagerWebView;
        this.sixthView = textView4;
        this.eleventhView = webView;
        this.twelfthView = progressBar;
        this.seventhView = textView5;
    }

    /**
     * Variant 2: the web view goes to secondaryView, the five TextViews to thirdView through
     * seventhView in parameter order, and the check box, first ImageView, inner ConstraintLayout,
     * plain View and second ImageView to eighthView through twelfthView.
     */
    public MultiLayoutBinding(@NonNull ConstraintLayout constraintLayout,
            @NonNull WebView webView, @NonNull MaterialCheckBox materialCheckBox,
            @NonNull ImageView imageView, @NonNull TextView textView,
            @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textView2,
            @NonNull View view, @NonNull ImageView imageView2, @NonNull TextView textView3,
            @NonNull TextView textView4, @NonNull TextView textView5) {
        this.layoutVariant = 2;
        this.primaryView = constraintLayout;
        this.secondaryView = webView;
        this.eighthView = materialCheckBox;
        this.ninthView = imageView;
        this.thirdView = textView;
        this.tenthView = constraintLayout2;
        this.fourthView = textView2;
        this.eleventhView = view;
        this.twelfthView = imageView2;
        this.fifthView = textView3;
        this.sixthView = textView4;
        this.seventhView = textView5;
    }

    /**
     * Fills variant 3 with fresh defaults: four RoundedCornerTreatment, four AbsoluteCornerSize at
     * 0.0f and four EdgeTreatment. buildConfig() casts the size slots to CornerSize.
     */
    public MultiLayoutBinding() {
        // With every corner size at 0, the rounded treatments draw no visible curve, so
        // buildConfig() on these defaults yields a shape with square corners and straight edges.
        this.layoutVariant = 3;
        this.primaryView = new RoundedCornerTreatment();
        this.secondaryView = new RoundedCornerTreatment();
        this.thirdView = new RoundedCornerTreatment();
        this.fourthView = new RoundedCornerTreatment();
        this.fifthView = new AbsoluteCornerSize(0.0f);
        this.sixthView = new AbsoluteCornerSize(0.0f);
        this.seventhView = new AbsoluteCornerSize(0.0f);
        this.eighthView = new AbsoluteCornerSize(0.0f);
        this.ninthView = new EdgeTreatment();
        this.tenthView = new EdgeTreatment();
        this.eleventhView = new EdgeTreatment();
        this.twelfthView = new EdgeTreatment();
    }

    @NonNull
    @Override
    public View getRoot() {
        // Variant 0 casts primaryView to LinearLayoutCompat, and variants 1 and 2 reach a
        // ConstraintLayout cast. Variant 3 also falls to the default branch, where primaryView
        // holds a RoundedCornerTreatment or null, and a treatment makes the cast throw
        // ClassCastException, so only variants 0 to 2 get a root here.
        switch (layoutVariant) {
            case 0:
                return (LinearLayoutCompat) primaryView;
            case 1:
                return (ConstraintLayout) primaryView;
            default:
                return (ConstraintLayout) primaryView;
        }
    }

    public static void discardSpecs(CornerTreatment shapeUniform) {
        if (shapeUniform instanceof RoundedCornerTreatment) {
            RoundedCornerTreatment cornerTreatment = (RoundedCornerTreatment) shapeUniform;
        } else if (shapeUniform instanceof CutCornerTreatment) {
            CutCornerTreatment cutCornerTreatment = (CutCornerTreatment) shapeUniform;
        }
    }

    /**
     * Builds a ShapeAppearanceModel from the twelve slots, in order: four corners, four corner sizes,
     * four edges. References are shared, not copied. The casts expect the variant 3 types.
     */
    public ShapeAppearanceModel buildConfig() {
        // On a view variant the first cast meets a view and throws ClassCastException. Example: on
        // a binding from the no-argument constructor every corner gets radius 0; setting fifthView
        // to new AbsoluteCornerSize(16f) before the call rounds only the top-left corner, by 16
        // px.
        ShapeAppearanceModel shape = new ShapeAppearanceModel.Builder()
                .setTopLeftCorner((CornerTreatment) primaryView)
                .setTopRightCorner((CornerTreatment) secondaryView)
                .setBottomRightCorner((CornerTreatment) thirdView)
                .setBottomLeftCorner((CornerTreatment) fourthView)
                .setTopLeftCornerSize((CornerSize) fifthView)
                .setTopRightCornerSize((CornerSize) sixthView)
                .setBottomRightCornerSize((CornerSize) seventhView)
                .setBottomLeftCornerSize((CornerSize) eighthView)
                .setTopEdge((EdgeTreatment) ninthView)
                .setRightEdge((EdgeTreatment) tenthView)
                .setBottomEdge((EdgeTreatment) eleventhView)
                .setLeftEdge((EdgeTreatment) twelfthView)
                .build();
        // Reassigning a slot afterwards does not change a model already returned; call again to
        // get one that uses the new slot.
        return shape;
    }

}
