/*
 * Holds two ints as a mutable pair; the public fields and the getters read the same values.
 */
package app.util2;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }
}
