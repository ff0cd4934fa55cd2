/*
 * Connects to an optional animation library through reflection, so the code works whether or not
 * the library is present. Class and member handles are resolved once, when the class initialises.
 * If any of them is missing, isAvailable is false and every entry point does nothing or returns an
 * empty state. capture reads the active animation from a mutable model and takes a State snapshot
 * of six named bend pairs. That State then either builds PlayerAnimatorBend values for CPM parts
 * or forwards the same pairs to the library's own bend helper for vanilla parts.
 */
package com.norvavel.cpm.shared.model.render;

import com.norvavel.cpm.shared.model.PlayerModelParts;
import com.norvavel.cpm.shared.model.RootModelType;
import com.norvavel.cpm.shared.model.SkinType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective bridge to the optional PlayerAnimator library.
 *
 * <p>Reads the live emote bend state and re-applies it to CPM's model parts,
 * and copies the upper-part flag between model parts.</p>
 */
public final class PlayerAnimatorBridge {
    /**
     * Resolved once and checked first by every public method; any failure while loading leaves it
     * null.
     */
    private static final Reflection REFLECTION = Reflection.load();

    private PlayerAnimatorBridge() {
    }

    /** True when the optional library's classes and IBendHelper were found. */
    public static boolean isAvailable() {
        return REFLECTION != null;
    }

    /** Captures the current emote bend state from a mutable player-animator model. */
    public static State capture(Object model) {
        if (REFLECTION == null)
            return State.EMPTY;
        // A state with no animation still holds the reflection handles. Because of that,
        // applyVanillaBend can still call the helper with a zero bend.
        if (model == null || !REFLECTION.mutableModel.isInstance(model))
            return State.empty(REFLECTION);
        try {
            // Two steps: the model hands out a supplier, and the supplier's get returns the
            // animation processor, which is null when no emote is set.
            Object supplier = REFLECTION.getEmoteSupplier.invoke(model);
            Object animation = REFLECTION.supplierGet.invoke(supplier);
            if (animation == null || !(Boolean) REFLECTION.isActive.invoke(animation))
                return State.empty(REFLECTION);
            return new State(animation, REFLECTION);
        } catch (ReflectiveOperationException | ClassCastException ignored) {
            return State.empty(REFLECTION);
        }
    }

    /**
     * Copies PlayerAnimator's upper-part flag from one model part to another
     * when both support it.
     */
    public static void copyUpperPartMarker(Object source, Object target) {
        if (REFLECTION == null || source == null || target == null
                || !REFLECTION.upperPartHelper.isInstance(source)
                || !REFLECTION.upperPartHelper.isInstance(target))
            return;
        try {
            // The value read from the source is written to the target unchanged; any reflective
            // failure leaves the target untouched.
            boolean value = (Boolean) REFLECTION.isUpperPart.invoke(source);
            REFLECTION.setUpperPart.invoke(target, value);
        } catch (ReflectiveOperationException | ClassCastException ignored) {
        }
    }

    /**
     * Snapshot of the bend pairs at capture time. The constructor reads all six eagerly, so later
     * changes in the animation are not seen.
     */
    public static final class State {
        /**
         * Carries no reflection, so applyVanillaBend returns at once and every read gives zero.
         */
        private static final State EMPTY = new State(null, null);

        private final Object animation;
        private final Reflection reflection;
        private final BendPair torso, body, leftArm, rightArm, leftLeg, rightLeg;

        /**
         * Both fields are assigned before the reads because read uses them.
         */
        private State(Object animation, Reflection reflection) {
            this.animation = animation;
            this.reflection = reflection;
            // These strings are the part keys passed to the processor's getBend.
            torso = read("torso");
            body = read("body");
            leftArm = read("leftArm");
            rightArm = read("rightArm");
            leftLeg = read("leftLeg");
            rightLeg = read("rightLeg");
        }

        private static State empty(Reflection reflection) {
            return reflection == null ? EMPTY : new State(null, reflection);
        }

        /**
         * The pair's left value is the bend axis and its right value the bend amount. A failure on
         * one part gives zero for that part only.
         */
        private BendPair read(String name) {
            if (animation == null)
                return BendPair.ZERO;
            try {
                // ZERO is also the result when there is no animation, which happens for every
                // empty state.
                Object pair = reflection.getBend.invoke(animation, name);
                return new BendPair(
                        ((Number) reflection.getLeft.invoke(pair)).floatValue(),
                        ((Number) reflection.getRight.invoke(pair)).floatValue());
            } catch (ReflectiveOperationException | ClassCastException ignored) {
                return BendPair.ZERO;
            }
        }

        /**
         * Returns CPM's body-part bend data. The torso and body bends are
         * combined for the body part.
         */
        public PlayerAnimatorBend getBend(Object partObj, SkinType skinType) {
            PlayerModelParts part = resolvePlayerPart(partObj);
            if (part == null)
                return PlayerAnimatorBend.NONE;
            switch (part) {
                case BODY:
                    // Both axis and amount are summed. For example, torso (0.2, 0.5) plus body
                    // (0.1, 0.3) gives axis 0.3 and amount 0.8, and forPart still drops sums below
                    // 0.0001.
                    return PlayerAnimatorBend.forPart(part, skinType, torso.axis + body.axis, torso.value + body.value);
                case LEFT_ARM:
                    return PlayerAnimatorBend.forPart(part, skinType, leftArm.axis, leftArm.value);
                case RIGHT_ARM:
                    return PlayerAnimatorBend.forPart(part, skinType, rightArm.axis, rightArm.value);
                case LEFT_LEG:
                    return PlayerAnimatorBend.forPart(part, skinType, leftLeg.axis, leftLeg.value);
                case RIGHT_LEG:
                    return PlayerAnimatorBend.forPart(part, skinType, rightLeg.axis, rightLeg.value);
                // The head and any other part get no bend.
                default:
                    return PlayerAnimatorBend.NONE;
            }
        }

        /** Applies the live bend to a vanilla-skin ModelPart via {@code IBendHelper.bend}. */
        public void applyVanillaBend(Object modelPart, Object partObj) {
            if (reflection == null || modelPart == null)
                return;
            PlayerModelParts part = resolvePlayerPart(partObj);
            if (part == null)
                return;
            BendPair pair;
            switch (part) {
                case BODY:
                    // Uses the same torso-plus-body sum as getBend, so both render paths agree.
                    pair = torso.add(body);
                    break;
                case LEFT_ARM:
                    pair = leftArm;
                    break;
                case RIGHT_ARM:
                    pair = rightArm;
                    break;
                case LEFT_LEG:
                    pair = leftLeg;
                    break;
                case RIGHT_LEG:
                    pair = rightLeg;
                    break;
                default:
                    return;
            }
            try {
                // The float arguments are boxed and unboxed to match the method's float
                // parameters. IllegalArgumentException covers a modelPart whose type does not fit
                // the first parameter.
                reflection.bend.invoke(reflection.bendHelper, modelPart, pair.axis, pair.value);
            } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
            }
        }

        /**
         * Accepts a player part directly, or a root type that copies from one; for anything else
         * it returns null, so callers do nothing.
         */
        private static PlayerModelParts resolvePlayerPart(Object partObj) {
            if (partObj instanceof PlayerModelParts)
                return (PlayerModelParts) partObj;
            if (partObj instanceof RootModelType) {
                Object copyFrom = ((RootModelType) partObj).getCopyFrom();
                if (copyFrom instanceof PlayerModelParts)
                    return (PlayerModelParts) copyFrom;
            }
            return null;
        }
    }

    /**
     * Axis and amount of one bend; ZERO is the shared default for missing or failed reads.
     */
    private static final class BendPair {
        private static final BendPair ZERO = new BendPair(0, 0);

        private final float axis;
        private final float value;

        private BendPair(float axis, float value) {
            this.axis = axis;
            this.value = value;
        }

        private BendPair add(BendPair other) {
            return new BendPair(axis + other.axis, value + other.value);
        }
    }

    private static final class Reflection {
        private final Class<?> mutableModel;
        private final Method getEmoteSupplier, supplierGet, isActive;
        private final Method getBend, getLeft, getRight, bend;
        private final Class<?> upperPartHelper;
        private final Method isUpperPart, setUpperPart;
        /**
         * Value of the helper's static INSTANCE field, used as the receiver for bend.
         */
        private final Object bendHelper;

        private Reflection(Class<?> mutableModel,
                Method getEmoteSupplier, Method supplierGet, Method isActive,
                Method getBend, Method getLeft, Method getRight, Method bend,
                Class<?> upperPartHelper, Method isUpperPart, Method setUpperPart,
                Object bendHelper) {
            this.mutableModel = mutableModel;
            this.getEmoteSupplier = getEmoteSupplier;
            this.supplierGet = supplierGet;
            this.isActive = isActive;
            this.getBend = getBend;
            this.getLeft = getLeft;
            this.getRight = getRight;
            this.bend = bend;
            this.upperPartHelper = upperPartHelper;
            this.isUpperPart = isUpperPart;
            this.setUpperPart = setUpperPart;
            this.bendHelper = bendHelper;
        }

        /**
         * Classes are looked up without being initialised. LinkageError covers classes that are
         * present but cannot link. One missing class, method or field makes the whole load return
         * null.
         */
        private static Reflection load() {
            try {
                ClassLoader loader = PlayerAnimatorBridge.class.getClassLoader();
                Class<?> mutableModel = Class.forName("dev.kosmx.playerAnim.impl.IMutableModel", false, loader);
                Class<?> supplier = Class.forName("dev.kosmx.playerAnim.core.util.SetableSupplier", false, loader);
                Class<?> processor = Class.forName("dev.kosmx.playerAnim.core.impl.AnimationProcessor", false, loader);
                Class<?> pair = Class.forName("dev.kosmx.playerAnim.core.util.Pair", false, loader);
                Class<?> bendHelper = Class.forName("dev.kosmx.playerAnim.impl.animation.IBendHelper", false, loader);
                Class<?> upperPartHelper = Class.forName("dev.kosmx.playerAnim.impl.IUpperPartHelper", false, loader);
                // getField finds only public fields, and get(null) reads the static value.
                Field instance = bendHelper.getField("INSTANCE");
                Method bend = findBendMethod(bendHelper);
                return new Reflection(
                        mutableModel,
                        mutableModel.getMethod("getEmoteSupplier"),
                        supplier.getMethod("get"),
                        processor.getMethod("isActive"),
                        processor.getMethod("getBend", String.class),
                        pair.getMethod("getLeft"),
                        pair.getMethod("getRight"),
                        bend,
                        upperPartHelper,
                        upperPartHelper.getMethod("isUpperPart"),
                        upperPartHelper.getMethod("setUpperPart", boolean.class),
                        instance.get(null));
            } catch (ReflectiveOperationException | LinkageError ignored) {
                return null;
            }
        }

        /**
         * Matches bend by shape rather than by exact type: any non-primitive first parameter
         * followed by two floats. The first match in getMethods order wins, and no match throws,
         * which makes load fail.
         */
        private static Method findBendMethod(Class<?> bendHelper) throws NoSuchMethodException {
            for (Method candidate : bendHelper.getMethods()) {
                Class<?>[] parameters = candidate.getParameterTypes();
                if (candidate.getName().equals("bend") && parameters.length == 3
                        && !parameters[0].isPrimitive()
                        && parameters[1] == float.class && parameters[2] == float.class)
                    return candidate;
            }
            throw new NoSuchMethodException("IBendHelper.bend(ModelPart, float, float)");
        }
    }
}
