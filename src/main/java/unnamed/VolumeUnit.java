package unnamed;

/**
 * Units of volumes, each with its size in cubic metres and its symbol. PIVOT is the unit volumes
 * are kept in inside the program (the cubic metre).
 */
public enum VolumeUnit {
    LITRE(1.0E-3, "l"),
    METRE3(1.0, "m³"),
    PIVOT(1.0, "m³");

    private final double cubicMetres;
    private final String symbol;

    VolumeUnit(double cubicMetres, String symbol) {
        this.cubicMetres = cubicMetres;
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    /** The value in this unit given in the other unit. */
    public double convert(double value, VolumeUnit target) {
        // Goes through cubic metres: 2500 LITRE to METRE3 is 2500 × 0.001 / 1.0 = 2.5. PIVOT and
        // METRE3 convert one to one.
        return value * cubicMetres / target.cubicMetres;
    }
}
