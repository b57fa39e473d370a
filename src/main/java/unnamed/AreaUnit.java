package unnamed;

/**
 * Units of surface areas, each with its size in square metres and its symbol.
 */
public enum AreaUnit {
    MILLIMETRE2(1.0E-6, "mm²"),
    CENTIMETRE2(1.0E-4, "cm²"),
    METRE2(1.0, "m²");

    private final double squareMetres;
    private final String symbol;

    AreaUnit(double squareMetres, String symbol) {
        this.squareMetres = squareMetres;
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    /** The value in this unit given in the other unit. */
    public double convert(double value, AreaUnit target) {
        // Goes through square metres: METRE2.convert(2, CENTIMETRE2) = 2 × 1.0 / 1.0E-4 = 20000.
        return value * squareMetres / target.squareMetres;
    }
}
