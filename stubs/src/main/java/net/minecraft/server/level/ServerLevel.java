// Stand-in for Minecraft's ServerLevel: a level run by the server (its tick: time, random block ticks, entities), with particles sent recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    // Host: the particle bursts sent to the clients, for tests and runs to read.
    public final List<SentParticles> sentParticles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() { return this.server; }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : this.getAllEntities()) {
            if (e instanceof ServerPlayer p) players.add(p);
        }
        return players;
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
                             double xDist, double yDist, double zDist, double speed) {
        this.sentParticles.add(new SentParticles(particle, x, y, z, count, xDist, yDist, zDist, speed));
        return this.players().size();
    }

    // Time moves on, randomly-ticking blocks get their random ticks, then each entity ticks.
    public void tick() {
        this.advanceTime();
        this.tickRandomBlocks();
        for (Entity e : this.getAllEntities()) {
            if (!e.isRemoved()) e.tick();
        }
    }

    public record SentParticles(ParticleOptions options, double x, double y, double z, int count,
                                double xDist, double yDist, double zDist, double speed) {}
}
