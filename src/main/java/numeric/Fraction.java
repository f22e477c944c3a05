/*
 * Holds a rational number exactly. The two-argument constructor divides both parts by their gcd,
 * and add cross-multiplies and then lets that constructor reduce the result.
 */
package numeric;

import java.math.BigInteger;

/**
 * An exact fraction of two BigIntegers, always kept reduced with a positive denominator.
 */
public class Fraction {

    private final BigInteger numerator;
    private final BigInteger denominator;

    public Fraction(BigInteger numerator) {
        this(numerator, BigInteger.ONE);
    }

    public Fraction(BigInteger numerator, BigInteger denominator) {
        BigInteger gcd = numerator.gcd(denominator);
        // Negating the gcd moves the sign to the numerator; for 2/-4 the gcd 2 becomes -2, which
        // gives -1/2. A zero numerator reduces to 0/1.
        if (denominator.signum() < 0) {
            gcd = gcd.negate();
        }
        this.numerator = numerator.divide(gcd);
        this.denominator = denominator.divide(gcd);
    }

    public Fraction add(Fraction other) {
        return new Fraction(numerator.multiply(other.denominator).add(other.numerator.multiply(denominator)),
                denominator.multiply(other.denominator));
    }

    public BigInteger getNumerator() {
        return numerator;
    }

    public BigInteger getDenominator() {
        return denominator;
    }
}
