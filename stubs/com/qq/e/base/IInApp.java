/*
 * Stand-in for the ad SDK's marker interface of the app's own in-game host activity (the pay code
 * checks a context against it).
 */
package com.qq.e.base;

public interface IInApp {
}
