/*
 * Binds the weather_details layout: a FrameLayout root with a content FrameLayout, a toolbar
 * wrapped in ToolbarBinding2, a forecast ListView, a TemperatureSwitchView and an ImageView. Both
 * inflate overloads create the root unattached, add it to the parent only on request, and hand it
 * to bind. bind resolves the children by ID in a fixed order and throws, naming the first ID it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import galsatia.pgs.com.galsatia.features.weather.view.custom.TemperatureSwitchView;

public final class WeatherDetailsBinding implements ViewBinding {


    /**
     * Same object as rootLayout, because bind passes the root for both parameters.
     */
    @NonNull
    public final FrameLayout containerLayout;


    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final ListView forecastList;

    @NonNull
    public final ToolbarBinding2 toolbar;


    @NonNull
    public final TemperatureSwitchView temperatureSwitch;

    @NonNull
    public final ImageView weatherIcon;

    @NonNull
    public final FrameLayout rootLayout;


    /**
     * Parameter order is root, content, container, toolbar, list, switch, icon. bind fills both
     * root and container with the root view, and the three FrameLayout parameters are easy to
     * swap.
     */
    public WeatherDetailsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentView, @NonNull FrameLayout containerView, @NonNull ToolbarBinding2 toolbarView, @NonNull ListView forecastListView, @NonNull TemperatureSwitchView temperatureSwitchView, @NonNull ImageView weatherIconView) {
        this.rootLayout = rootView;
        this.contentLayout = contentView;
        this.containerLayout = containerView;
        this.toolbar = toolbarView;
        this.forecastList = forecastListView;
        this.temperatureSwitch = temperatureSwitchView;
        this.weatherIcon = weatherIconView;
    }


    @Override
    @NonNull
    public final FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static WeatherDetailsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with no parent and attachToParent false, so the root has no parent layout
        // params and is never added to a parent.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static WeatherDetailsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached so bind receives the new root. attachToParent true requires a
        // non-null viewGroup because addView is called on it.
        View inflate = layoutInflater.inflate(LayoutIds.weather_details, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static WeatherDetailsBinding bind(@NonNull View view) {
        int i = ViewIds.content_layout;
        FrameLayout contentView = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (contentView != null) {
            // The root is cast only after content_layout is found, so a missing content_layout is
            // reported even when the root is not a FrameLayout.
            FrameLayout containerView = (FrameLayout) view;
            i = ViewIds.toolbar;
            View toolbarView = ViewBindings.findChildViewById(view, i);
            if (toolbarView != null) {
                // The nested toolbar binding is built as soon as the toolbar view is found, before
                // the list, switch and icon lookups. It is thrown away if any later lookup fails.
                ToolbarBinding2 toolbar = ToolbarBinding2.bind(toolbarView);
                i = ViewIds.forecast_list;
                ListView forecastListView = (ListView) ViewBindings.findChildViewById(view, i);
                if (forecastListView != null) {
                    i = ViewIds.temperature_switch;
                    TemperatureSwitchView temperatureSwitchView = (TemperatureSwitchView) ViewBindings.findChildViewById(view, i);
                    if (temperatureSwitchView != null) {
                        i = ViewIds.details_weather_icon;
                        ImageView weatherIconView = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (weatherIconView != null) {
                            return new WeatherDetailsBinding(containerView, contentView, containerView, toolbar, forecastListView, temperatureSwitchView, weatherIconView);
                        }
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
