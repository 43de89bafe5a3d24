/*
 * Immutable holder of three int values, set once by the constructor and read through public
 * fields.
 */
package app.perf;

public final class TripleInts {
    public final int first;
    public final int second;
    public final int third;

    public TripleInts(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
