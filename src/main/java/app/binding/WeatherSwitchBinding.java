/*
 * Binds the weather_switch layout: a FrameLayout root with a content FrameLayout, a title
 * TextView, a toolbar wrapped in ToolbarBinding2, a RecyclerView, a TemperatureSwitchView and an
 * ImageView. Either inflate overload creates the root unattached, adds it to the parent only on
 * request, and passes it to bind. bind checks six IDs in a fixed order and either returns a
 * binding with every field set or throws a NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import galsatia.pgs.com.galsatia.features.weather.view.custom.TemperatureSwitchView;

public final class WeatherSwitchBinding implements ViewBinding {


    /**
     * Same object as rootLayout, because bind passes the root view for both.
     */
    @NonNull
    public final FrameLayout containerLayout;


    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ToolbarBinding2 toolbar;


    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TemperatureSwitchView temperatureSwitch;

    @NonNull
    public final ImageView weatherIcon;

    @NonNull
    public final FrameLayout rootLayout;


    /**
     * Parameters follow the order root, content, container, title, toolbar, recycler, switch,
     * icon. Callers outside bind must keep that order, since the three FrameLayouts share a type.
     */
    public WeatherSwitchBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentView, @NonNull FrameLayout containerView, @NonNull TextView titleTextView, @NonNull ToolbarBinding2 toolbarView, @NonNull RecyclerView recyclerViewView, @NonNull TemperatureSwitchView temperatureSwitchView, @NonNull ImageView weatherIconView) {
        this.rootLayout = rootView;
        this.contentLayout = contentView;
        this.containerLayout = containerView;
        this.titleView = titleTextView;
        this.toolbar = toolbarView;
        this.recyclerView = recyclerViewView;
        this.temperatureSwitch = temperatureSwitchView;
        this.weatherIcon = weatherIconView;
    }


    @Override
    @NonNull
    public final FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static WeatherSwitchBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent and no attach, so the addView branch is skipped.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static WeatherSwitchBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.weather_switch, viewGroup, false);
        // addView runs only when requested and then needs a non-null viewGroup. bind still
        // receives the inflated root either way.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static WeatherSwitchBinding bind(@NonNull View view) {
        // i walks content_layout, weather_title, toolbar, weather_recycler, temperature_switch,
        // switch_weather_icon. For example, when only the recycler is missing, i is
        // weather_recycler at the throw.
        int i = ViewIds.content_layout;
        FrameLayout contentView = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (contentView != null) {
            FrameLayout containerView = (FrameLayout) view;
            i = ViewIds.weather_title;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(view, i);
            if (titleTextView != null) {
                i = ViewIds.toolbar;
                View toolbarView = ViewBindings.findChildViewById(view, i);
                if (toolbarView != null) {
                    // The nested toolbar binding is built right after its view is found, before
                    // the remaining three lookups.
                    ToolbarBinding2 bind = ToolbarBinding2.bind(toolbarView);
                    i = ViewIds.weather_recycler;
                    RecyclerView recyclerViewView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                    if (recyclerViewView != null) {
                        i = ViewIds.temperature_switch;
                        TemperatureSwitchView temperatureSwitchView = (TemperatureSwitchView) ViewBindings.findChildViewById(view, i);
                        if (temperatureSwitchView != null) {
                            i = ViewIds.switch_weather_icon;
                            ImageView weatherIconView = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (weatherIconView != null) {
                                // containerView is passed twice, as both root and container.
                                return new WeatherSwitchBinding(containerView, contentView, containerView, titleTextView, bind, recyclerViewView, temperatureSwitchView, weatherIconView);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
