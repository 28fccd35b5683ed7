/*
 * Stand-in for the ad SDK's marker interface of the game's own activity (the analytics code times
 * the foreground of activities that carry it).
 */
package com.qq.e.base;

public interface IBase {
}
