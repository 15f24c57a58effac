package com.fenvidor.android.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.speech.tts.TextToSpeech;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import com.fenvidor.android.common.util.PerformanceTracker;
import com.fenvidor.android.pdf.blocker.Size;
import com.fenvidor.android.pdf.cpdf.Annotation2;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.render.IntPoint;

public class RenderView extends SurfaceView implements SurfaceHolder.Callback, TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
    private PopupBar editBar;
    private int drawMode;
    private TextBoxDialog annotController;
    private TextToSpeech textToSpeech;
    RenderState viewState;
    private boolean drawEnabled;
    private Size findRange;
    private boolean paused;
    private boolean layoutChanged = false;
    private int fastMeasureIndex = -1;
    private Point tempPoint = new Point();
    private int selectionMode = 0;
    private Point selectionStart = new Point();
    private Point selectionEnd = new Point();
    protected boolean redrawPending;
    Context context;
    private Resources resources;
    private SurfaceHolder surfaceHolder;
    public RenderController controller;

    public void showEditBar(final View anchor, boolean isVisible) {
        if (!isVisible) {
            if (this.editBar != null) {
                this.editBar.dismiss();
            }

        } else {
            if (!this.viewState.editable) {
                AppHelper.showWaitToast(this.context);
                return;
            }

            // The order of these labels is the order the bar shows them. The callback below
            // matches on the label id itself, not on its position.
            int[] editMenu = new int[]{
                    R.string.tfp_menu_select_text,
                    R.string.tfp_misc_select_all,
                    R.string.tfp_misc_add_sticky_note,
                    R.string.tfp_misc_draw_rectangle,
                    R.string.tfp_misc_draw_oval,
                    R.string.tfp_misc_draw_line,
                    R.string.tfp_misc_draw_arrow,
                    R.string.tfp_misc_draw_freehand,
                    R.string.tfp_misc_draw_text_box};

            ResultCallback callback = new ResultCallback() {
                @Override
                public final void onResult(int action, String result) {
                    // Dismisses the bar before acting, so a mode change or a dialog never appears
                    // with the bar still open.
                    RenderView.this.showEditBar(anchor, false);
                    if (action == R.string.tfp_menu_select_text) {
                        RenderView.this.startSelection(6);
                    } else if (action == R.string.tfp_misc_select_all) {
                        RenderView.this.selectAll();
                    } else {
                        // Selecting text and select-all skip this branch, so they work even when
                        // commenting is not allowed. Commenting permission is checked before the
                        // initialized state.
                        if (!RenderView.this.viewState.document.isCommentingAllowed()) {
                            AppHelper.showAlert(RenderView.this.getContext(), R.string.tfp_security_comments, false, false);
                        } else if (RenderView.this.viewState.initialized) {
                            AppHelper.showAlert(RenderView.this.getContext(), R.string.tfp_err_create_page_comment, false, false);
                        } else if (action == R.string.tfp_misc_add_sticky_note) {
                            RenderView.this.setDrawMode(1);
                        } else if (action == R.string.tfp_misc_draw_rectangle) {
                            RenderView.this.setDrawMode(3);
                        } else if (action == R.string.tfp_misc_draw_oval) {
                            RenderView.this.setDrawMode(4);
                        } else if (action == R.string.tfp_misc_draw_line) {
                            RenderView.this.setDrawMode(5);
                        } else if (action == R.string.tfp_misc_draw_arrow) {
                            RenderView.this.setDrawMode(6);
                        } else if (action == R.string.tfp_misc_draw_freehand) {
                            RenderView.this.setDrawMode(2);
                        } else if (action == R.string.tfp_misc_draw_text_box) {
                            RenderView.this.setDrawMode(7);
                        }

                    }
                }
            };

            this.editBar = new PopupBar(anchor, editMenu, null, true, 2, callback);
            // Clearing the field on dismiss means a later hide call does not dismiss a bar that is
            // already gone.
            this.editBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    RenderView.this.editBar = null;
                }
            });
            // Anchors the bar at the bottom centre of the anchor view, raised by the bar's own
            // padding when it has a bar view.
            int x = anchor.getWidth() / 2;
            int padding = 0;
            int y = anchor.getHeight();
            if (this.editBar.barView != null) {
                padding = this.editBar.barView.padding;
            }

            Point at = new Point(x, y - padding);
            this.editBar.showAtAnchor(at, at);
        }
    }

    public void showEditTextBoxDialog(String title, Annotation2 annotation) {
        // Only one text box dialog is kept. Any open one is closed before a new one replaces it.
        this.dismissEditTextBoxDialog();
        this.annotController = new TextBoxDialog(this.context, title, annotation, this);
        this.annotController.show();
    }

    public void showThicknessPicker() {
        String[] choices;
        int index;
        if (this.drawMode == 7) {
            // The text box list has seven entries, with "no border" at position 0. Other modes get
            // six entries starting at 0.5 point. The index steps below fill positions 1..6 or 0..5
            // respectively.
            choices = new String[7];
            choices[0] = this.resources.getString(R.string.tfp_misc_no_border);
            index = 1;
        } else {
            choices = new String[6];
            index = 0;
        }

        int next = index + 1;
        choices[index] = this.resources.getString(R.string.tfp_misc_05_point);
        index = next + 1;
        choices[next] = this.resources.getString(R.string.tfp_misc_1_point);
        choices[index] = this.resources.getString(R.string.tfp_misc_2_points);
        ++index;
        choices[index] = this.resources.getString(R.string.tfp_misc_3_points);
        ++index;
        choices[index] = this.resources.getString(R.string.tfp_misc_5_points);
        ++index;
        choices[index] = this.resources.getString(R.string.tfp_misc_9_points);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(R.string.tfp_misc_thickness);
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                float width = 1.0F;
                // Only the text box list has the leading "no border" entry.
                if (RenderView.this.drawMode != 7) {
                    // Shifting the position keeps both lists on the same cases. For example,
                    // tapping "1 point" at position 1 of the six-entry list gives which 2, which
                    // leaves width at 1.0.
                    ++which;
                }

                switch(which) {
                    case 0:
                        width = 0.0F;
                        break;
                    case 1:
                        width = 0.5F;
                        break;
                    case 2:
                    default:
                        break;
                    case 3:
                        width = 2.0F;
                        break;
                    case 4:
                        width = 3.0F;
                        break;
                    case 5:
                        width = 5.0F;
                        break;
                    case 6:
                        width = 9.0F;
                        break;
                }

                if (RenderView.this.drawMode == 7) {
                    PdfPreferences.setTextBoxBorderWidth(RenderView.this.getContext(), width);
                } else if (RenderView.this.drawMode == 2) {
                    PdfPreferences.setFreehandWidth(RenderView.this.getContext(), width);
                } else {
                    PdfPreferences.setDrawingWidth(RenderView.this.getContext(), width);
                }

                // Re-applies the current draw mode once the width preference for that mode has
                // been stored.
                RenderView.this.setDrawMode(RenderView.this.drawMode);
            }
        });
        builder.show();
    }

    public void startSelection(int type) {
        // Any previous selection is cancelled before the new mode is set.
        this.cancelSelection(true);
        this.selectionMode = type;
        if (type == 6) {
            // Both ends start at the page point under the view centre, so the initial selection
            // has zero length.
            Point c = this.getPagePoint(this.viewState.currentPage, this.getWidth() / 2, this.getViewHeight() / 2);
            this.selectionStart.x = this.selectionEnd.x = c.x;
            this.selectionStart.y = this.selectionEnd.y = c.y;
        }

        this.fastMeasureIndex = -1;
        this.invalidate();
    }

    public void startTTS() {
        if (this.textToSpeech == null) {
            this.textToSpeech = new TextToSpeech(this.context, this);
        } else {
            // The engine already exists, so this calls the init callback directly with
            // TextToSpeech.SUCCESS instead of creating a second engine.
            this.onInit(0);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        this.invalidate();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Drawing is allowed only while the surface exists, from created until destroyed.
        this.drawEnabled = true;
        this.invalidate();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.drawEnabled = false;
        PerformanceTracker.disableTracking();
    }

    public void updateLayout() {
        boolean initialized = this.viewState != null ? this.viewState.initialized : false;

        int pageScrollingMode;
        // "cont" applies only before the state is initialized. Any other value, including "cont"
        // once initialized, falls to the last mode.
        if (PdfPreferences.getPageScrollingMode(this.context).equalsIgnoreCase("cont") && !initialized) {
            pageScrollingMode = 131073;
        } else if (PdfPreferences.getPageScrollingMode(this.context).equalsIgnoreCase("horz")) {
            pageScrollingMode = 65538;
        } else {
            pageScrollingMode = 131074;
        }

        if (this.viewState != null && this.viewState.page != null && pageScrollingMode != this.viewState.page.flags) {
            // The centre page is read before the reset, so the same page can be shown again after
            // the layout is rebuilt.
            int currentPage = this.viewState.page.getCenterPage((IntPoint)null);
            this.viewState.mode = pageScrollingMode;
            if (this.viewState.page.flags != pageScrollingMode) {
                this.viewState.page.reset(true);
                this.viewState.page.flags = pageScrollingMode;
                this.viewState.page.initLayout();
                this.viewState.page.updateMargins();
                this.viewState.page.resetScrollRange();
            }

            // Set before gotoPage, so the jump is handled as part of a layout change.
            this.layoutChanged = true;
            this.gotoPage(currentPage, (IntPoint)null, true, true);
        }
    }

    public void updateProgress(int progress) {
        if (this.viewState != null && this.context != null) {
            // The context must be an Activity here, or this cast throws.
            Activity activity = (Activity)this.context;
            boolean customProgress = this.viewState.customProgress;
            boolean showProgress = this.viewState.showProgress;
            ProgressBar progressBar;
            if (customProgress) {
                if (showProgress) {
                    progressBar = (ProgressBar)activity.findViewById(-1);
                    // Progress is a percentage. 0 means started, and both -1 and 100 mean
                    // finished.
                    if (progress != -1 && progress != 100) {
                        if (progress > 0) {
                            progressBar.setVisibility(0);
                            progressBar.setProgress(progress * 100);
                        }
                    } else {
                        progressBar.setVisibility(8);
                    }
                }

                if (this.viewState.showBusyIndicator) {
                    progressBar = (ProgressBar)activity.findViewById(-1);
                    if (progress == 0) {
                        progressBar.setVisibility(0);
                    } else if (progress == -1 || progress == 100) {
                        progressBar.setVisibility(8);
                    }
                }

            } else {
                if (showProgress) {
                    if (progress == -1) {
                        activity.setProgressBarVisibility(false);
                    } else if (progress > 0) {
                        // Activity progress runs from 0 to 10000, so a percentage is scaled by
                        // 100, for example 45 becomes 4500.
                        activity.setProgress(progress * 100);
                    }
                }

                if (this.viewState.showBusyIndicator) {
                    if (progress == 0) {
                        activity.setProgressBarIndeterminateVisibility(true);
                    } else if (progress == -1 || progress == 100) {
                        activity.setProgressBarIndeterminateVisibility(false);
                    }
                }

                // The screen stays on from the start of loading (0) until it finishes or fails
                // (100 or -1).
                if (progress == 0) {
                    this.setKeepScreenOn(true);
                } else if (progress == -1 || progress == 100) {
                    this.setKeepScreenOn(false);
                }

            }
        }
    }

    public void updateSiblingViews(boolean updateController) {
        // The context must be a RenderScreen, or this cast throws.
        RenderScreen screen = (RenderScreen)this.context;
        screen.updateSiblingViews(updateController);
    }

    public void zoomIn() {
        int level = this.findZoomLevel(-1, true);
        // -1 means there is no further zoom level in this direction, so the call does nothing at
        // the limit.
        if (level != -1) {
            this.performZoom(level);
        }

    }

    public void zoomOut() {
        int level = this.findZoomLevel(-1, false);
        if (level != -1) {
            this.performZoom(level);
        }

    }
}
