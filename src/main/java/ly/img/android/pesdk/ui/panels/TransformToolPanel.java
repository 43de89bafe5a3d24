/*
 * Drives the rotate, flip, straighten and crop-aspect controls of an image, reading and writing
 * TransformSettings. onAttached calls K(true, true) on the settings, which onBeforeDetach answers
 * with K(false, true). It also wires both buttons to onClick, sets the slider to a −45 to 45 range
 * with its value from the settings, and fills the aspect list from aspectConfig.o. Aspect taps
 * arrive in onItemClick, which either applies the resolved CropAspectAsset or, for the
 * "imgly_crop_reset" item, calls u0. The two button handlers change orientation in quarter steps
 * and toggle the g0 flag, whose value also sets the sign shown on the slider.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.network.eight.android.R;

import items.MultiIdItem;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.AbstractAsset;
import ly.img.android.pesdk.backend.model.config.CropAspectAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.DataSourceInterface;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.CropAspectItem;
import ly.img.android.pesdk.ui.widgets.AdjustSlider;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;
import ly.img.android.pesdk.utils.v_2;

public class TransformToolPanel extends AbstractToolPanel implements f_2.g_2,
        View.OnClickListener, AdjustSlider.ChangeListener {
    public final AssetConfig assetConfig;
    public final UiConfigAspect aspectConfig;
    public final TransformSettings transformSettings;

    public f_2 aspectAdapter;
    public AdjustSlider rotationSlider;
    public HorizontalListView aspectList;
    public ImageSourceView rotateButton;
    public ImageSourceView flipButton;

    /**
     * @param stateHandler The stateHandler
     */
    @Keep
    public TransformToolPanel(@NonNull StateHandler stateHandler) {
        super(stateHandler);
        assetConfig = stateHandler.N0(AssetConfig.class);
        aspectConfig = stateHandler.N0(UiConfigAspect.class);
        transformSettings = stateHandler.N0(TransformSettings.class);
    }

    @NonNull
    @Override
    public final Animator createExitAnimator(@NonNull View view) {
        AnimatorSet finalAnimation = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        finalAnimation.playTogether(alpha, y);
        finalAnimation.addListener(new v_2(view));
        finalAnimation.setDuration(300);
        return finalAnimation;
    }


    @NonNull
    @Override
    public final Animator createShowAnimator(@NonNull View view) {
        AnimatorSet finalAnimation = new AnimatorSet();
        finalAnimation.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0));
        finalAnimation.addListener(new v_2(view));
        finalAnimation.setDuration("imgly_tool_transform".equals(
                getStateHandler().i(UiStateMenu.class).h) ? 0 : 300);
        return finalAnimation;
    }

    @Override
    public final Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{TransformSettings.class};
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_panel_tool_transform;
    }

    @Override
    public final void onAttached(Context context, @NonNull View container) {
        super.onAttached(context, container);
        // Paired with the K(false, true) call in onBeforeDetach.
        transformSettings.K(true, true);

        rotationSlider = container.findViewById(R.id.slider);
        aspectList = container.findViewById(R.id.optionList);
        flipButton = container.findViewById(R.id.buttonHorizontalFlip);
        rotateButton = container.findViewById(R.id.buttonRotateCCW);

        if (flipButton != null) {
            flipButton.setImageSource(ImageSource.create(R.drawable.imgly_icon_horizontal_flip_transform));
            flipButton.setOnClickListener(this);
        }

        if (rotateButton != null) {
            rotateButton.setImageSource(ImageSource.create(R.drawable.imgly_icon_rotate));
            rotateButton.setOnClickListener(this);
        }

        if (rotationSlider != null) {
            rotationSlider.setMin(-45);
            // The slider allows −45 to 45; larger turns come from the quarter-step rotate button.
            rotationSlider.setMax(45);
            updateSliderValue();
            rotationSlider.setChangeListener(this);
        }

        if (aspectList != null) {
            aspectAdapter = new f_2();
            aspectAdapter.F(aspectConfig.o);

            String aspectId = transformSettings.S().getId();
            // Preselects the list item that aspectConfig.o.H returns for the settings' current
            // aspect id.
            aspectAdapter.G(
                    aspectConfig.o.H(aspectId, false));
            // Registers this panel, which implements f_2.g_2, in the adapter's f field.
            aspectAdapter.f = this;
            aspectList.setAdapter(aspectAdapter);

        }

        if (rotationSlider != null) {
            int[] out = new int[2];
            rotationSlider.getLocationOnScreen(out);
            // Passes the slider's on-screen y position to updateStageOverlapping.
            updateStageOverlapping(out[1]);
        }
    }

    @Override
    public final void onDetached() {

    }

    @Override
    public final int onBeforeDetach(@NonNull View container, boolean keepLatestState) {
        transformSettings.K(false, true);
        return super.onBeforeDetach(container, keepLatestState);
    }

    public final void applySelectedAspect() {
        AbstractAsset asset = transformSettings.S();
        CropAspectItem item = aspectConfig.o.H(asset.getId(), false);
        if (item instanceof MultiIdItem) {
            ((MultiIdItem) item).selectId(asset.getId());
            aspectAdapter.D(item);
        }
        aspectAdapter.G(item);
        // Scroll target is C() minus 2, floored at 0: C() of 5 gives 3, and C() of 1 gives 0.
        aspectList.d0(Math.max(aspectAdapter.C() - 2, 0));
    }

    @Override
    public final void onItemClick(DataSourceInterface dataSourceItem) {
        AbstractIdItem cropItem = (AbstractIdItem) dataSourceItem;
        // Resolves the tapped item against AssetConfig's CropAspectAsset entries; a null result is
        // only acted on for the "imgly_crop_reset" id.
        CropAspectAsset asset = cropItem.k(
                assetConfig.C(CropAspectAsset.class));

        if (asset != null) {
            transformSettings.v0(asset);
        } else if ("imgly_crop_reset".equals(cropItem.l())) {
            transformSettings.u0();
        }
    }

    public final void updateSliderValue() {
        // While g0 is true the slider shows the negated j0 value, so 10 appears as −10.
        if (transformSettings.g0()) {
            rotationSlider.setValue(-transformSettings.j0());
        } else {
            rotationSlider.setValue(transformSettings.j0());
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.buttonRotateCCW) {
            int orientation = transformSettings.k0();
            boolean horizontalFliped = transformSettings.g0();

            int nextOrientation;
            // With g0 true the orientation steps 0→90→180→270→0. Otherwise it steps
            // 0→270→180→90→0, so 180 goes to 90. Any other starting value becomes 0.
            if (horizontalFliped) {
                switch (orientation) {
                    case 0:
                        nextOrientation = 90;
                        break;
                    case 90:
                        nextOrientation = 180;
                        break;
                    case 180:
                        nextOrientation = 270;
                        break;

                    default:
                        nextOrientation = 0;
                }
            } else {
                switch (orientation) {
                    case 0:
                        nextOrientation = 270;
                        break;
                    case 90:
                        nextOrientation = 0;
                        break;
                    case 180:
                        nextOrientation = 90;
                        break;
                    case 270:
                        nextOrientation = 180;
                        break;

                    default:
                        nextOrientation = 0;
                }
            }
            transformSettings.C0(nextOrientation);
        } else if (v.getId() == R.id.buttonHorizontalFlip) {
            // Toggles the g0 flag, which also flips the direction of later rotate clicks and the
            // sign shown on the slider.
            boolean flip = !transformSettings.g0();
            transformSettings.z0(flip);
        }
    }
}
