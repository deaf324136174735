/*
 * Defines an armor item that is also a GeckoLib animatable, registered as a synced singleton when
 * it is built. Its tooltip reads the attached gear stack through OdmHarness.getGear: it shows a
 * generic hint when nothing is attached, and otherwise names the gear. The renderer comes through
 * the static clientRendererConsumer, which client code must set before createGeoRenderer runs. Its
 * single animation controller always stops, so rendering depends on the renderer and its layers.
 */
package daot;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_6880;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ODMHarnessItem extends class_1738 implements GeoItem {

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/** Client-only renderer registrar. */
	public static Consumer<Consumer<GeoRenderProvider>> clientRendererConsumer;

	public ODMHarnessItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 properties) {
		super(material, type, properties);
		// This runs in the constructor, so every constructed harness item registers itself and no
		// caller has to do it separately.
		SingletonGeoAnimatable.registerSyncedAnimatable(this);
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
		// Harness tooltip: it just surfaces whatever the player attached (ODM / APG).
		class_1799 gear = OdmHarness.getGear(stack);
		// An empty stack selects the generic hint. Otherwise the gear's display name is appended
		// in a second colour, followed by whatever SkinTooltip.append adds for the ODM gear skin.
		if (gear.method_7960()) {
			tooltipComponents.add(class_2561.method_43470("Holds ODM/APG").method_27692(class_124.field_1080));
		} else {
			tooltipComponents.add(class_2561.method_43470("Holding: ")
					.method_27692(class_124.field_1080)
					.method_10852(gear.method_7964().method_27661().method_27692(class_124.field_1075)));
			SkinTooltip.append(gear, DannysAot.ODM_GEAR_SKIN, tooltipComponents);
		}
		// The superclass lines are added last, so they appear below the harness lines.
		super.method_7851(stack, context, tooltipComponents, tooltipFlag);
	}

	@Override
	public void createGeoRenderer(Consumer consumer) {
		// If client code never set the field, nothing is passed on and no renderer is supplied to
		// the consumer.
		if (clientRendererConsumer != null) {
			clientRendererConsumer.accept(consumer);
		}
	}

	/**
	 * The controller is named odm_harness_controller and uses a transition length of 0. Its
	 * handler returns STOP for every state.
	 */
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// No own animations — renderer/layers handle everything
		controllers.add(new AnimationController<>(this, "odm_harness_controller", 0, state -> PlayState.STOP));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

}
