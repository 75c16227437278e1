/*
 * Binds the timer_card layout: a CardView root with two ImageViews, a TextView and a TimerView.
 * inflate builds the card unattached and passes it to bind. bind resolves the children by ID in a
 * fixed order and throws a NullPointerException naming the first one not found, so a returned
 * binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import galsatia.pgs.com.galsatia.features.home.view.custom.TimerView;

public final class TimerCardBinding implements ViewBinding {

    /**
     * cardView and rootCard both hold the root card passed by bind; getRoot returns cardView.
     */
    @NonNull
    public final CardView cardView;


    @NonNull
    public final ImageView iconView;

    @NonNull
    public final CardView rootCard;

    @NonNull
    public final ImageView secondIconView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TimerView timerView;


    @Override
    @NonNull
    public final CardView getRoot() {
        return cardView;
    }

    public TimerCardBinding(@NonNull CardView cardViewView, @NonNull ImageView imageView, @NonNull CardView rootCardView, @NonNull ImageView secondImageView, @NonNull TextView textView, @NonNull TimerView timerViewView) {
        this.cardView = cardViewView;
        this.iconView = imageView;
        this.rootCard = rootCardView;
        this.secondIconView = secondImageView;
        this.textView = textView;
        this.timerView = timerViewView;
    }


    @NonNull
    public static TimerCardBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached so bind receives the card itself rather than the parent. It is added
        // to viewGroup only when attachToParent is true.
        View inflate = layoutInflater.inflate(LayoutIds.timer_card, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static TimerCardBinding bind(@NonNull View view) {
        int i = ViewIds.timer_card_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            // The root is cast only after the first icon is found. When timer_card_icon is
            // missing, the missing-ID error is thrown even if the root is not a CardView.
            // Otherwise, a non-CardView root throws ClassCastException here.
            CardView rootCardView = (CardView) view;
            i = ViewIds.timer_card_second_icon;
            ImageView secondImageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (secondImageView != null) {
                i = ViewIds.timer_card_text;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    // TimerView is the last lookup, so a layout lacking timer_card_timer yields a
                    // message with that ID after the other three succeeded.
                    i = ViewIds.timer_card_timer;
                    TimerView timerViewView = (TimerView) ViewBindings.findChildViewById(view, i);
                    if (timerViewView != null) {
                        return new TimerCardBinding(rootCardView, imageView, rootCardView, secondImageView, textView, timerViewView);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
