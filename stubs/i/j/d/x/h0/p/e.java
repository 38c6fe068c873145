// Stand-in for Firestore's FieldTransform with a numeric increment: adds the operand to the number at the path.
package i.j.d.x.h0.p;

import java.util.Map;

import i.j.d.x.h0.j_2;

public class e {
    public final j_2 path;
    public final Number operand;

    public e(j_2 path, Number operand) {
        this.path = path;
        this.operand = operand;
    }

    /** Whole numbers stay longs (Long + Long); a missing or non-number field becomes the operand. */
    public void apply(Map<String, Object> fields) {
        Object current = path.get(fields);
        Number result;
        if (!(current instanceof Number)) {
            result = isWhole(operand) ? (Number) Long.valueOf(operand.longValue()) : Double.valueOf(operand.doubleValue());
        } else if (isWhole((Number) current) && isWhole(operand)) {
            result = ((Number) current).longValue() + operand.longValue();
        } else {
            result = ((Number) current).doubleValue() + operand.doubleValue();
        }
        path.set(fields, result);
    }

    private static boolean isWhole(Number number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
    }
}
