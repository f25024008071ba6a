/*
 * Stand-in for Forge 47 (Minecraft 1.20.1): Forge's part of loading the mods. It scans the class folder that holds
 * META-INF/mods.toml with ASM (so no class is loaded, the mixin package least of all), makes
 * each @Mod class, registers each @Mod.EventBusSubscriber class that names the client on the bus
 * it names, then fires the registry, attribute-modification and client-setup events on the mod bus.
 */
package net.minecraftforge.client.loading;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class ClientModLoader {
    public static void begin() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        try {
            List<Class<?>> mods = new ArrayList<>();
            List<Class<?>> subscribers = new ArrayList<>();
            Path root = Path.of(ClassLoader.getSystemResource("META-INF/mods.toml").toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    for (AnnotationNode annotation : node.visibleAnnotations != null ? node.visibleAnnotations : List.<AnnotationNode>of()) {
                        if (annotation.desc.equals(Type.getDescriptor(Mod.class))) mods.add(load(node));
                        if (annotation.desc.equals(Type.getDescriptor(Mod.EventBusSubscriber.class))) subscribers.add(load(node));
                    }
                }
            }
            for (Class<?> mod : mods) {
                mod.getConstructor().newInstance();
            }
            for (Class<?> subscriber : subscribers) {
                Mod.EventBusSubscriber info = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                if (Arrays.asList(info.value()).contains(Dist.CLIENT)) {
                    (info.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // Only these three mod-bus events fire here, one after another, while Forge's loader fires
        // more between them, such as the common-setup event.
        modBus.post(new RegisterEvent());
        modBus.post(new EntityAttributeModificationEvent());
        modBus.post(new FMLClientSetupEvent());
    }

    private static Class<?> load(ClassNode node) throws ClassNotFoundException {
        return Class.forName(Type.getObjectType(node.name).getClassName());
    }
}
