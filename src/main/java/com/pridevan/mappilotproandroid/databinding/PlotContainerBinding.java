/*
 * Binds the plot_container layout to typed fields for its ConstraintLayout root and ten children:
 * seven TextViews, a LineChart, a LinearLayout and a ProgressBar. inflate builds the tree and
 * passes its root to bind, which resolves all ten children by ID in a fixed order. bind constructs
 * the binding only once every lookup has succeeded. If any child is absent, bind stops at the
 * first missing one and throws a NullPointerException carrying that view's resource name, so it
 * returns no partially filled binding.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.github.mikephil.charting.charts.LineChart;

public final class PlotContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields named as buttons are declared as TextView, so only TextView methods are available
   * on them without a cast.
   */
  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final TextView dataSourceInfoLabel;

  @NonNull
  public final TextView dismissButton;

  /**
   * LineChart comes from the imported charting library rather than the Android framework, so its
   * data and styling go through that library's API.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView profilingStatusLabel;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView rejectButton;

  @NonNull
  public final TextView terrainDataSourceLabel;

  @NonNull
  public final TextView toggleButton;

  /**
   * Parameter order matches the order in which bind looks the views up, alphabetical by ID. Adding
   * a child needs a field, a parameter here and a lookup in bind.
   */
  private PlotContainerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView acceptButton,
      @NonNull TextView dataSourceInfoLabel, @NonNull TextView dismissButton,
      @NonNull LineChart lineChart, @NonNull LinearLayout linearLayout,
      @NonNull TextView profilingStatusLabel, @NonNull ProgressBar progressBar2,
      @NonNull TextView rejectButton, @NonNull TextView terrainDataSourceLabel,
      @NonNull TextView toggleButton) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.dataSourceInfoLabel = dataSourceInfoLabel;
    this.dismissButton = dismissButton;
    this.lineChart = lineChart;
    this.linearLayout = linearLayout;
    this.profilingStatusLabel = profilingStatusLabel;
    this.progressBar2 = progressBar2;
    this.rejectButton = rejectButton;
    this.terrainDataSourceLabel = terrainDataSourceLabel;
    this.toggleButton = toggleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlotContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlotContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the plot_container root, which bind casts to
    // ConstraintLayout. parent, if given, only supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.plot_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlotContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each of the ten lookups sets id first and breaks out on null, so the throw reports only the
    // first missing view. For example, if lineChart and toggleButton were both absent, the message
    // names lineChart, and the later lookups never run.
    missingId: {
      id = R.id.acceptButton;
      TextView acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.dataSourceInfoLabel;
      TextView dataSourceInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (dataSourceInfoLabel == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      TextView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.profilingStatusLabel;
      TextView profilingStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (profilingStatusLabel == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.rejectButton;
      TextView rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.terrainDataSourceLabel;
      TextView terrainDataSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (terrainDataSourceLabel == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      TextView toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null, so every @NonNull field is filled.
      // The cast requires the layout root to be a ConstraintLayout.
      return new PlotContainerBinding((ConstraintLayout) rootView, acceptButton, dataSourceInfoLabel,
          dismissButton, lineChart, linearLayout, profilingStatusLabel, progressBar2, rejectButton,
          terrainDataSourceLabel, toggleButton);
    }
    // getResourceName turns the numeric ID back into its full resource name, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
