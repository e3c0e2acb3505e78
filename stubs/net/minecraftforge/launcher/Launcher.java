// Stand-in for Forge's mod launcher (no such class in Forge): only the part of Forge's start Summonity needs.
package net.minecraftforge.launcher;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.IntFunction;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.RecipeRegistrationRecorder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

// Forge's part of the start, in Forge's order: read META-INF/mods.toml, construct each @Mod class with
// its loading context, register its @Mod.EventBusSubscriber classes, post RegisterEvent per registry,
// the attribute events, load the config files, post the setup events and run their queued work;
// then a stand-in server with a logged-in player. The mod is loaded once per JVM; every boot()
// starts a fresh server on the loaded mod.
public final class Launcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(Launcher.class);
    private static final String MOD_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final String JEI_ANNOTATION = "Lmezz/jei/api/JeiPlugin;";
    /** Registries posted first, in this order (the game's order); any others follow in creation order. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(Registries.f_256840_, Registries.f_256929_,
            Registries.f_256762_, Registries.f_256939_, Registries.f_256913_, Registries.f_256890_, Registries.f_256728_, Registries.f_279569_);
    /** Data registries (read from JSON on demand) get no RegisterEvent. */
    private static final List<ResourceKey<? extends Registry<?>>> DATA_REGISTRIES = List.of(Registries.f_268580_, Registries.f_256858_);

    /** Where config/ is; the system property "gameDir" or the working directory. */
    public static Path gameDir = Path.of(System.getProperty("gameDir", "."));

    private static final List<LoadedMod> MODS = new ArrayList<>();
    private static final List<Class<?>> SUBSCRIBER_CLASSES = new ArrayList<>();
    private static final List<String> SCANNED = new ArrayList<>();
    private static boolean commonDone, clientSubscribers, clientSetupDone;

    public record LoadedMod(String modId, Object instance, FMLJavaModLoadingContext context, List<Class<?>> subscribers) {}

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Dist dist;
    /** The client of the integrated server (Dist.CLIENT only, else null) and what JEI got from the mod's plugin. */
    public final Minecraft client;
    public final RecipeRegistrationRecorder jei;

    private Launcher(Dist dist, MinecraftServer server, ServerPlayer player, Minecraft client, RecipeRegistrationRecorder jei) {
        this.dist = dist;
        this.server = server;
        this.player = player;
        this.level = server.m_129783_();
        this.client = client;
        this.jei = jei;
    }

    public static synchronized Launcher boot(Dist dist) {
        // The dist is set again on every boot, so one JVM can run a server boot and then a client
        // boot; in Forge, FMLEnvironment.dist is fixed for the whole run.
        FMLEnvironment.dist = dist;
        // The client exists before the mods load, as in the game; a server boot has none.
        Minecraft mc = dist == Dist.CLIENT ? new Minecraft() : null;
        Minecraft.setInstance(mc);
        loadMods(dist);
        RecipeRegistrationRecorder jei = null;
        if (mc != null) {
            mc.runClientRegistration(event -> MODS.forEach(mod -> mod.context().getModEventBus().post(event)));
            jei = runJeiPlugins();
        }
        MinecraftServer server = new MinecraftServer();
        NetworkRegistry.attachServer(server);
        ServerPlayer player = server.loginPlayer("Dev");
        NetworkRegistry.connectPlayer(() -> player);
        if (mc != null) {
            // Single player: the local player is the same profile as the server player, in the client's copy of the overworld.
            ClientLevel cl = new ClientLevel(Level.f_46428_);
            LocalPlayer lp = new LocalPlayer(cl, player.m_6302_());
            lp.setUUID(player.m_20148_());
            lp.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            cl.addEntity(lp);
            mc.setLevel(cl, lp);
            // The cooldown and level-particles packets reach the client as they are sent; the slots follow each tick (syncToClient).
            player.m_36335_().sentTo = (item, ticks) -> {
                if (mc.f_91074_ == null) return;
                if (ticks > 0) mc.f_91074_.m_36335_().m_41524_(item, ticks);
                else mc.f_91074_.m_36335_().removeCooldown(item);
            };
            server.m_129783_().particlesSentTo = (receiver, call) -> {
                if (receiver == player && mc.f_91073_ != null) mc.f_91073_.receiveParticles(call);
            };
        }
        return new Launcher(dist, server, player, mc, jei);
    }

    // JEI's part: every scanned class annotated @JeiPlugin is constructed and asked for its recipes.
    private static RecipeRegistrationRecorder runJeiPlugins() {
        RecipeRegistrationRecorder recorder = new RecipeRegistrationRecorder();
        for (String name : SCANNED) {
            Class<?> c = load(name);
            if (!c.isAnnotationPresent(JeiPlugin.class)) continue;
            try {
                ((IModPlugin) c.getConstructor().newInstance()).registerRecipes(recorder);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct JEI plugin " + name, e);
            }
        }
        return recorder;
    }

    /** Ticks the server, then (single player) syncs the player's slots to the client and ticks it. */
    public void tick(int ticks) {
        // Server and client tick in lockstep on the calling thread, one server tick and then one
        // client tick per loop; in the game, the integrated server ticks on a thread of its own,
        // apart from the client.
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            if (client == null) continue;
            syncToClient();
            client.tick();
        }
    }

    // As the inventory sync and Curios's curio sync leave them: each slot of the local player that differs from
    // the server player's gets a copy of the server's stack.
    private void syncToClient() {
        LocalPlayer local = client.f_91074_;
        if (local == null) return;
        Inventory from = player.m_150109_(), to = local.m_150109_();
        mirror(from.items.size(), from.items::get, to.items::get, to.items::set);
        mirror(from.armor.size(), from.armor::get, to.armor::get, to.armor::set);
        mirror(from.offhand.size(), from.offhand::get, to.offhand::get, to.offhand::set);
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(local).orElseThrow();
        CuriosApi.getCuriosInventory(player).orElseThrow().getCurios().forEach((id, slots) -> {
            ICurioStacksHandler mine = curios.getCurios().get(id);
            mirror(slots.getSlots(), slots::getStackInSlot, mine::getStackInSlot, mine::setStackInSlot);
        });
    }

    private static void mirror(int size, IntFunction<ItemStack> server, IntFunction<ItemStack> client, BiConsumer<Integer, ItemStack> set) {
        for (int i = 0; i < size; i++)
            if (!ItemStack.matches(server.apply(i), client.apply(i))) set.accept(i, server.apply(i).m_41777_());
    }

    /** Leaves the world: the client disconnects (LoggingOut), then the server stops. */
    public void stop() {
        if (client != null) client.disconnect();
        server.stopServer();
    }

    // ---- mod loading -------------------------------------------------------------------------

    private static void loadMods(Dist dist) {
        if (!commonDone) {
            URL toml = resource("META-INF/mods.toml");
            List<String> modIds = readModIds(toml);
            List<String> classNames = scanClasses(toml);
            SCANNED.addAll(classNames);
            for (String modId : modIds) MODS.add(construct(modId, classNames));
            for (LoadedMod mod : MODS) registerSubscribers(mod, dist, false);
            clientSubscribers = dist == Dist.CLIENT;
            List<IEventBus> buses = new ArrayList<>(MODS.stream().map(m -> m.context().getModEventBus()).toList());
            // Terramity, which the mod depends on, is not loaded from a mods.toml here: its registers join on a bus of its own.
            IEventBus terramityBus = new EventBus("terramity");
            net.mcreator.terramity.TerramityMod.register(terramityBus);
            buses.add(terramityBus);
            for (ForgeRegistry<?> registry : registriesInOrder())
                for (IEventBus bus : buses) bus.post(new RegisterEvent(registry.getRegistryKey(), registry));
            for (IEventBus bus : buses) bus.post(new EntityAttributeCreationEvent());
            for (IEventBus bus : buses) bus.post(new EntityAttributeModificationEvent());
            loadConfigs();
            // Each bus gets its setup event in turn on this thread, and that bus's queued work
            // runs right after; Forge dispatches setup events to the mods in parallel on worker
            // threads and runs the queued work after all of them.
            for (IEventBus bus : buses) {
                FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
                bus.post(setup);
                setup.runEnqueuedWork();
            }
            commonDone = true;
        }
        if (dist == Dist.CLIENT && !clientSubscribers) {
            // A client boot after a server boot in the same JVM: the client-only subscribers join now.
            for (LoadedMod mod : MODS) registerSubscribers(mod, dist, true);
            clientSubscribers = true;
        }
        if (dist == Dist.CLIENT && !clientSetupDone) {
            for (LoadedMod mod : MODS) {
                FMLClientSetupEvent setup = new FMLClientSetupEvent();
                mod.context().getModEventBus().post(setup);
                setup.runEnqueuedWork();
            }
            clientSetupDone = true;
        }
    }

    /** Reads every config file again (after it was edited on disk). */
    public static void reloadConfigs() { loadConfigs(); }

    private static void loadConfigs() {
        // Files are read only when this runs (at load and on reloadConfigs); Forge also watches
        // the files of common and client configs and reloads an edited one by itself.
        for (LoadedMod mod : MODS)
            for (ModConfig config : mod.context().getConfigs()) {
                // Every type, SERVER included, is read from gameDir/config once the mods have
                // loaded; Forge reads SERVER configs from each world's serverconfig folder when
                // that server starts.
                Path path = config.load(gameDir.resolve("config"));
                LOGGER.info("Loaded {} config {}", config.getType(), path);
            }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<ForgeRegistry<?>> registriesInOrder() {
        List<ForgeRegistry<?>> out = new ArrayList<>();
        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) out.add(RegistryManager.get((ResourceKey) key));
        for (ForgeRegistry<?> registry : RegistryManager.all())
            if (!out.contains(registry) && !DATA_REGISTRIES.contains(registry.getRegistryKey())) out.add(registry);
        return out;
    }

    private static LoadedMod construct(String modId, List<String> classNames) {
        Class<?> modClass = null;
        for (String name : classNames) {
            Class<?> c = load(name);
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                if (modClass != null) throw new IllegalStateException("Two @Mod classes for " + modId + ": " + modClass.getName() + ", " + c.getName());
                modClass = c;
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found for the mod in META-INF/mods.toml");
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId, new EventBus("mod:" + modId));
        Object instance;
        try {
            Constructor<?> withContext = Arrays.stream(modClass.getConstructors())
                    .filter(k -> k.getParameterCount() == 1 && k.getParameterTypes()[0] == FMLJavaModLoadingContext.class).findFirst().orElse(null);
            instance = withContext != null ? withContext.newInstance(context) : modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e.getCause() != null ? e.getCause() : e);
        }
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : classNames) {
            Class<?> c = load(name);
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))) subscribers.add(c);
        }
        return new LoadedMod(modId, instance, context, subscribers);
    }

    private static void registerSubscribers(LoadedMod mod, Dist dist, boolean onlyDistSpecific) {
        for (Class<?> c : mod.subscribers()) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            List<Dist> dists = Arrays.asList(sub.value());
            if (!dists.contains(dist) || onlyDistSpecific && dists.size() > 1) continue;
            IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? mod.context().getModEventBus() : MinecraftForge.EVENT_BUS;
            bus.register(c);
            if (sub.bus() == Mod.EventBusSubscriber.Bus.FORGE) SUBSCRIBER_CLASSES.add(c);
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, Launcher.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static URL resource(String name) {
        URL url = Launcher.class.getClassLoader().getResource(name);
        if (url == null) throw new IllegalStateException("No " + name + " on the classpath");
        return url;
    }

    private static List<String> readModIds(URL toml) {
        try (InputStream in = toml.openStream()) {
            Config config = TomlFormat.instance().createParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            List<String> ids = new ArrayList<>();
            List<UnmodifiableConfig> mods = config.get("mods");
            if (mods == null || mods.isEmpty()) throw new IllegalStateException("mods.toml lists no [[mods]]");
            for (UnmodifiableConfig mod : mods) ids.add(mod.get("modId"));
            return ids;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // The class names of the mod file (the classpath root holding mods.toml) whose bytes name @Mod or
    // @Mod.EventBusSubscriber; the classes themselves are only loaded afterwards, without running them.
    private static List<String> scanClasses(URL toml) {
        List<String> found = new ArrayList<>();
        try {
            if (toml.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) toml.openConnection();
                try (JarFile jar = new JarFile(connection.getJarFileURL().toURI().getPath())) {
                    for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator)
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) { consider(entry.getName(), in.readAllBytes(), found); }
                        }
                }
            } else {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator)
                        consider(root.relativize(file).toString().replace(java.io.File.separatorChar, '/'), Files.readAllBytes(file), found);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void consider(String entryName, byte[] bytes, List<String> found) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        // A plain substring search of the class bytes for the annotation descriptors, so a class
        // that only mentions a descriptor (for instance in a string constant) is also listed;
        // Forge reads annotations by parsing the class files.
        if (text.contains(MOD_ANNOTATION) || text.contains(SUBSCRIBER_ANNOTATION) || text.contains(JEI_ANNOTATION))
            found.add(entryName.substring(0, entryName.length() - ".class".length()).replace('/', '.'));
    }

    /** Posts MissingMappingsEvent on the game bus for ids a save would name; returns the mappings as the mod left them. */
    public static <T> List<MissingMappingsEvent.Mapping<T>> missingMappings(ResourceKey<? extends Registry<T>> key, String... ids) {
        ForgeRegistry<T> registry = RegistryManager.get(key);
        List<MissingMappingsEvent.Mapping<T>> mappings = new ArrayList<>();
        for (String id : ids) mappings.add(new MissingMappingsEvent.Mapping<>(registry, new ResourceLocation(id)));
        // The event is posted straight from the given ids, outside any world load; Forge posts it
        // while a save's registry ids are matched against the game's registries.
        MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(key, registry, mappings));
        return mappings;
    }

    // ---- counts ------------------------------------------------------------------------------

    public static List<LoadedMod> mods() { return List.copyOf(MODS); }
    public static List<Class<?>> gameBusSubscribers() { return List.copyOf(SUBSCRIBER_CLASSES); }

    /** One line per count, for the mod's namespace. */
    public static List<String> report(String modId) {
        List<String> lines = new ArrayList<>();
        lines.add("items: " + count(ForgeRegistries.ITEMS, modId));
        lines.add("entity types: " + count(ForgeRegistries.ENTITY_TYPES, modId));
        lines.add("attributes: " + count(ForgeRegistries.ATTRIBUTES, modId));
        lines.add("effects: " + count(ForgeRegistries.MOB_EFFECTS, modId));
        lines.add("enchantments: " + count(ForgeRegistries.ENCHANTMENTS, modId));
        lines.add("sounds: " + count(ForgeRegistries.SOUND_EVENTS, modId));
        lines.add("particle types: " + count(ForgeRegistries.PARTICLE_TYPES, modId));
        lines.add("creative tabs: " + RegistryManager.get(Registries.f_279569_).countInNamespace(modId));
        lines.add("loot codecs: " + count(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(), modId));
        int messages = 0;
        for (SimpleChannel channel : NetworkRegistry.channels())
            if (channel.getName().getNamespace().equals(modId)) messages += channel.messageCount();
        lines.add("network messages: " + messages);
        lines.add("curios: " + CuriosApi.registeredCount());
        lines.add("set bonuses: " + setBonusCount());
        lines.add("game-bus subscriber classes: " + SUBSCRIBER_CLASSES.size());
        for (LoadedMod mod : MODS)
            if (mod.modId().equals(modId))
                for (ModConfig config : mod.context().getConfigs()) lines.add("config file: " + config.getFullPath());
        return lines;
    }

    private static int count(Object registry, String modId) { return ((ForgeRegistry<?>) registry).countInNamespace(modId); }

    // The mod keeps its set bonuses in ArmorSetBonusHelper's private static list (no public accessor).
    private static int setBonusCount() {
        try {
            Field field = Class.forName("com.jallalia.summonity.player.ArmorSetBonusHelper").getDeclaredField("BONUSES");
            field.setAccessible(true);
            return ((Collection<?>) field.get(null)).size();
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }

    public static void main(String[] args) {
        int ticks = 20;
        Dist dist = Dist.DEDICATED_SERVER;
        for (String arg : args) {
            if (arg.equals("client") || arg.equals("--client")) dist = Dist.CLIENT;
            else if (arg.equals("server") || arg.equals("--server")) dist = Dist.DEDICATED_SERVER;
            else ticks = Integer.parseInt(arg);
        }
        Launcher launcher = boot(dist);
        launcher.tick(ticks);
        launcher.stop();
        System.out.println("ticks: " + ticks);
        String modId = MODS.get(0).modId();
        report(modId).forEach(System.out::println);
        if (launcher.client != null) launcher.clientReport(modId).forEach(System.out::println);
    }

    /** The client's counts: renderers built, the mod's baked layers, item properties, particle providers, JEI pages. */
    public List<String> clientReport(String modId) {
        List<String> lines = new ArrayList<>();
        lines.add("entity renderers: " + client.m_91290_().renderers().values().stream().filter(r -> r != null).count());
        lines.add("layer definitions: " + client.m_167973_().definitions().keySet().stream()
                .filter(l -> l.m_171123_().getNamespace().equals(modId)).count());
        int properties = 0;
        for (net.minecraft.world.item.Item item : ForgeRegistries.ITEMS.getValues())
            for (ResourceLocation name : net.minecraft.client.renderer.item.ItemProperties.propertiesOf(item).keySet())
                if (name.getNamespace().equals(modId)) properties++;
        lines.add("item properties: " + properties);
        lines.add("particle providers: " + ForgeRegistries.PARTICLE_TYPES.getValues().stream()
                .filter(t -> ForgeRegistries.PARTICLE_TYPES.getKey(t).getNamespace().equals(modId) && client.f_91061_.hasProvider(t)).count());
        lines.add("JEI info pages: " + jei.infoPages().size());
        return lines;
    }
}
