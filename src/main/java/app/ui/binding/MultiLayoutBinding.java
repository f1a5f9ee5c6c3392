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
import com.google.android.material.radiobutton.MaterialRadioButton;

import kz.lorvenia.tengrinewskotlin.ui.views.PagerWebView;
import androidx.viewbinding.ViewBinding;

// Variants 0 to 2 hold the views of a layout; variant 3 holds the corner treatments,
// corner sizes and edge treatments read by buildConfig().
public final class MultiLayoutBinding implements ViewBinding {
    /**
     * Records which constructor filled the slots. Each slot's real type depends on it, so every
     * cast of a slot must match the variant.
     */
    public final int layoutVariant;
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
        // The flag's value is ignored. All twelve slots stay null, and buildConfig() copies them
        // as null.
        this.layoutVariant = 3;
    }

    /**
     * Slots are not filled in parameter order. For example, the image goes to ninthView and the
     * radio group to twelfthView. The root goes to primaryView for b().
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
     * d1.i_2 argument to twelfthView.
     */
    public MultiLayoutBinding(@NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2,
            @NonNull ImageView imageView2, @NonNull ImageView imageView3,
            @NonNull TextView textView3, @NonNull PagerWebView pagerWebView,
            @NonNull TextView textView4, @NonNull WebView webView,
            @NonNull d1.i_2 progressBar, @NonNull TextView textView5) {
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
     * The check box goes to eighthView, and the plain View argument to eleventhView.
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
     * Fills variant 3 with fresh defaults: four h3.i_2, four h3.a_2 at 0.0f and four h3.e_2 at 0.
     * buildConfig() casts the h3.a_2 slots to h3.c_2.
     */
    public MultiLayoutBinding() {
        this.layoutVariant = 3;
        this.primaryView = new h3.i_2();
        this.secondaryView = new h3.i_2();
        this.thirdView = new h3.i_2();
        this.fourthView = new h3.i_2();
        this.fifthView = new h3.a_2(0.0f);
        this.sixthView = new h3.a_2(0.0f);
        this.seventhView = new h3.a_2(0.0f);
        this.eighthView = new h3.a_2(0.0f);
        this.ninthView = new h3.e_2(0);
        this.tenthView = new h3.e_2(0);
        this.eleventhView = new h3.e_2(0);
        this.twelfthView = new h3.e_2(0);
    }

    @NonNull
    @Override
    public View getRoot() {
        // Variants 1, 2 and any other value share the ConstraintLayout cast. Only variants 0 to 2
        // store a layout root in primaryView.
        switch (layoutVariant) {
            case 0:
                return (LinearLayoutCompat) primaryView;
            case 1:
                return (ConstraintLayout) primaryView;
            default:
                return (ConstraintLayout) primaryView;
        }
    }

    /**
     * Neither branch stores or returns anything. Each cast follows its own instanceof check, so it
     * cannot throw.
     */
    public static void discardSpecs(com.bumptech.glide.c_2 shapeUniform) {
        if (shapeUniform instanceof h3.i_2) {
            h3.i_2 cornerTreatment = (h3.i_2) shapeUniform;
        } else if (shapeUniform instanceof h3.d_2) {
            h3.d_2 cutCornerTreatment = (h3.d_2) shapeUniform;
        }
    }

    /**
     * Copies the twelve slots, in order, into fields a to l of a new h3.j. References are shared,
     * not copied. The casts expect the variant 3 types.
     */
    public h3.j buildConfig() {
        h3.j shape = new h3.j(0);
        shape.a = (com.bumptech.glide.c_2) primaryView;
        shape.b = (com.bumptech.glide.c_2) secondaryView;
        shape.c = (com.bumptech.glide.c_2) thirdView;
        shape.d = (com.bumptech.glide.c_2) fourthView;
        shape.e = (h3.c_2) fifthView;
        shape.f = (h3.c_2) sixthView;
        shape.g = (h3.c_2) seventhView;
        shape.h = (h3.c_2) eighthView;
        shape.i = (h3.e_2) ninthView;
        shape.j = (h3.e_2) tenthView;
        shape.k = (h3.e_2) eleventhView;
        shape.l = (h3.e_2) twelfthView;
        return shape;
    }

}
