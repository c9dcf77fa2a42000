// Stand-in for Minecraft's Camera: passed along, read by nobody here.
package net.minecraft.client;

/**
 * Empty here; Minecraft's camera holds a position and rotation.
 */
public class Camera {}
