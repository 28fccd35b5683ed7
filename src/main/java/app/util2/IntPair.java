package app.util2;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int val1, int val2) {
        this.first = val1;
        this.second = val2;
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }
}
