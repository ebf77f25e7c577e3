/*
 * Builds TaCZ gun, ammo and attachment item stacks through reflection, so the code compiles and
 * runs without a direct dependency on that API. `build` checks its inputs, parses the id and
 * obtains the cached reflective handles from `getApi`. It then sends gun requests to `buildGun`
 * and ammo or attachment requests to `buildSimple`, and both pass their result through
 * `checkedStack`. The static `api` and `initError` fields hold the outcome of a one-time lazy
 * lookup: either the resolved handles or the failure message. Every failure is returned as a
 * `BuildResult` carrying a readable message instead of being thrown.
 */
package dev.dalnotec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public final class TaczCompat {
    /**
     * Assigned once inside the class lock in `getApi`. Because it is volatile, the fast path there
     * can read it without locking.
     */
    private static volatile Api api;
    /**
     * Set only when the lookup fails and never cleared afterwards, so later calls skip the lookup
     * entirely and `build` reports this saved message.
     */
    private static volatile String initError;

    private TaczCompat() {
    }

    /**
     * `count` is used only for ammo and attachments; guns are always built with a count of 1. Bad
     * input never throws here and comes back as a failed result.
     */
    public static BuildResult build(ServerLevel level, String type, String id, int count) {
        if (type == null || id == null) {
            return BuildResult.fail("tacz_type/tacz_id missing");
        }
        ResourceLocation res;
        // A malformed id string throws from `parse`; this turns it into a failure result instead.
        try {
            res = ResourceLocation.parse(id);
        } catch (RuntimeException e) {
            return BuildResult.fail("invalid tacz_id: " + id);
        }

        Api api = getApi();
        if (api == null) {
            return BuildResult.fail(initError == null ? "TaCZ API unavailable" : initError);
        }

        try {
            return switch (type) {
                case "gun" -> buildGun(api, level, res);
                case "ammo" -> buildSimple(api, api.ammoBuilderClass, api.getCommonAmmoIndex, res, count);
                case "attachment" -> buildSimple(api, api.attachmentBuilderClass, api.getCommonAttachmentIndex, res, count);
                default -> BuildResult.fail("unsupported tacz_type: " + type);
            };
        } catch (VirtualMachineError | ThreadDeath t) {
            throw t;
        } catch (Throwable t) {
            return BuildResult.fail("TaCZ " + type + " build failed: " + rootMessage(t));
        }
    }

    /**
     * The id is checked against the gun index first, so an unknown gun fails before any builder is
     * created. The new gun starts with a count of 1, zero ammo and no round in the barrel.
     */
    private static BuildResult buildGun(Api api, ServerLevel level, ResourceLocation res) throws Exception {
        Optional<?> gunIndex = invokeOptional(api.getCommonGunIndex, res);
        if (gunIndex.isEmpty()) {
            return BuildResult.fail("unknown TaCZ gun: " + res);
        }
        Object builder = api.gunCreate.invoke(null);
        api.gunSetId.invoke(builder, res);
        api.gunSetCount.invoke(builder, 1);
        api.gunSetAmmoCount.invoke(builder, 0);
        api.gunSetAmmoInBarrel.invoke(builder, false);

        // The fire mode is set only when the gun data returns a non-empty `List` whose first
        // element is not null; otherwise the builder keeps whatever default it has.
        Object gunData = api.commonGunIndexGetGunData.invoke(gunIndex.get());
        Object fireModes = api.gunDataGetFireModeSet.invoke(gunData);
        if (fireModes instanceof List<?> list && !list.isEmpty() && list.get(0) != null) {
            api.gunSetFireMode.invoke(builder, list.get(0));
        }

        // Building a gun needs a registry lookup provider, which comes from the server level.
        Object built = api.gunBuild.invoke(builder, level.registryAccess());
        return checkedStack(built, "gun " + res);
    }

    /**
     * Unlike the gun path, this looks up `create`, `setId`, `setCount` and `build` by name on
     * every call. A missing method throws `NoSuchMethodException`, which `build` turns into a
     * failure.
     */
    private static BuildResult buildSimple(Api api, Class<?> builderClass, Method indexGetter,
                                           ResourceLocation res, int count) throws Exception {
        Optional<?> index = invokeOptional(indexGetter, res);
        if (index.isEmpty()) {
            return BuildResult.fail("unknown TaCZ id: " + res);
        }
        Object builder = builderClass.getMethod("create").invoke(null);
        builderClass.getMethod("setId", ResourceLocation.class).invoke(builder, res);
        // The count is clamped, so 0 or -5 both become 1.
        builderClass.getMethod("setCount", int.class).invoke(builder, Math.max(1, count));
        Object built = builderClass.getMethod("build").invoke(builder);
        return checkedStack(built, res.toString());
    }

    /**
     * A null result, any value that is not an `ItemStack`, or an empty stack all count as
     * failures.
     */
    private static BuildResult checkedStack(Object built, String what) {
        if (!(built instanceof ItemStack stack) || stack.isEmpty()) {
            return BuildResult.fail("TaCZ returned an empty stack for " + what);
        }
        return BuildResult.ok(stack);
    }

    /**
     * The getter is called statically. A return value that is not an `Optional`, null included, is
     * treated as "not found".
     */
    private static Optional<?> invokeOptional(Method method, ResourceLocation res) throws Exception {
        return method.invoke(null, res) instanceof Optional<?> opt ? opt : Optional.empty();
    }

    /**
     * Uses double-checked locking: the unlocked reads serve the common case, and the checks are
     * repeated under the lock so that only one thread performs the lookup.
     */
    private static Api getApi() {
        Api cached = api;
        if (cached != null) {
            return cached;
        }
        if (initError != null) {
            return null;
        }
        synchronized (TaczCompat.class) {
            if (api != null) {
                return api;
            }
            if (initError != null) {
                return null;
            }
            try {
                // Passing `false` to `Class.forName` loads these classes without running their
                // static initializers.
                ClassLoader loader = TaczCompat.class.getClassLoader();
                Class<?> timeless = Class.forName("com.tacz.guns.api.TimelessAPI", false, loader);
                Class<?> gunBuilder = Class.forName("com.tacz.guns.api.item.builder.GunItemBuilder", false, loader);
                Class<?> ammoBuilder = Class.forName("com.tacz.guns.api.item.builder.AmmoItemBuilder", false, loader);
                Class<?> attachmentBuilder = Class.forName("com.tacz.guns.api.item.builder.AttachmentItemBuilder", false, loader);
                Class<?> fireMode = Class.forName("com.tacz.guns.api.item.gun.FireMode", false, loader);
                Class<?> provider = Class.forName("net.minecraft.core.HolderLookup$Provider", false, loader);
                Class<?> commonGunIndex = Class.forName("com.tacz.guns.resource.index.CommonGunIndex", false, loader);
                Class<?> gunData = Class.forName("com.tacz.guns.resource.pojo.data.gun.GunData", false, loader);
                // Any missing class or method throws before this assignment, so `api` is either
                // fully populated or left null.
                api = new Api(
                        gunBuilder,
                        ammoBuilder,
                        attachmentBuilder,
                        timeless.getMethod("getCommonGunIndex", ResourceLocation.class),
                        timeless.getMethod("getCommonAmmoIndex", ResourceLocation.class),
                        timeless.getMethod("getCommonAttachmentIndex", ResourceLocation.class),
                        gunBuilder.getMethod("create"),
                        gunBuilder.getMethod("setId", ResourceLocation.class),
                        gunBuilder.getMethod("setCount", int.class),
                        gunBuilder.getMethod("setAmmoCount", int.class),
                        gunBuilder.getMethod("setAmmoInBarrel", boolean.class),
                        gunBuilder.getMethod("setFireMode", fireMode),
                        gunBuilder.getMethod("build", provider),
                        commonGunIndex.getMethod("getGunData"),
                        gunData.getMethod("getFireModeSet"));
                return api;
            } catch (VirtualMachineError | ThreadDeath t) {
                throw t;
            } catch (Throwable t) {
                initError = "TaCZ API unavailable/incompatible: " + rootMessage(t);
                return null;
            }
        }
    }

    /**
     * Unwraps an `InvocationTargetException`, then follows the cause chain to its deepest cause;
     * the self-cause check prevents an endless loop. For example, a wrapped
     * `IllegalStateException("x")` yields "IllegalStateException: x", and a blank message yields
     * only the class name.
     */
    private static String rootMessage(Throwable t) {
        Throwable cur = t;
        if (cur instanceof InvocationTargetException ite && ite.getCause() != null) {
            cur = ite.getCause();
        }
        while (cur.getCause() != null && cur.getCause() != cur) {
            cur = cur.getCause();
        }
        String msg = cur.getMessage();
        return cur.getClass().getSimpleName() + (msg == null || msg.isBlank() ? "" : ": " + msg);
    }

    /**
     * Holds the resolved handles. For ammo and attachments only the builder class is kept, because
     * their builder methods are looked up per call.
     */
    private record Api(
            Class<?> gunBuilderClass,
            Class<?> ammoBuilderClass,
            Class<?> attachmentBuilderClass,
            Method getCommonGunIndex,
            Method getCommonAmmoIndex,
            Method getCommonAttachmentIndex,
            Method gunCreate,
            Method gunSetId,
            Method gunSetCount,
            Method gunSetAmmoCount,
            Method gunSetAmmoInBarrel,
            Method gunSetFireMode,
            Method gunBuild,
            Method commonGunIndexGetGunData,
            Method gunDataGetFireModeSet) {
    }

    /**
     * `error` is null on success; a failure carries `ItemStack.EMPTY`.
     */
    public record BuildResult(ItemStack stack, String error) {
        public static BuildResult ok(ItemStack stack) {
            return new BuildResult(stack, null);
        }

        public static BuildResult fail(String error) {
            return new BuildResult(ItemStack.EMPTY, error);
        }

        /**
         * Both conditions must hold, so calling `ok` with an empty stack still reports failure.
         */
        public boolean success() {
            return error == null && !stack.isEmpty();
        }
    }
}
