// Stand-in for Firestore's FieldValue sentinels: an increment by a number and a field delete.
package i.j.d.x;

public abstract class k_2 {
    /** Adds the operand to the field's number. */
    public static class d extends k_2 {
        public final Number a;

        public d(Number operand) {
            this.a = operand;
        }
    }

    /** Removes the field; update() puts its path in the mask with no value. */
    public static class c extends k_2 {
    }
}
