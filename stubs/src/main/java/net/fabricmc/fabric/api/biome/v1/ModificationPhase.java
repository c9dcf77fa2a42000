// Stand-in for Fabric API's ModificationPhase: when in the order of biome changes a modifier runs.
package net.fabricmc.fabric.api.biome.v1;

public enum ModificationPhase { ADDITIONS }
