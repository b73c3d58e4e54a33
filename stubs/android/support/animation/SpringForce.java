/*
 * Stand-in for android.support.animation.SpringForce (support-dynamic-animation, which no registry
 * here serves): the spring of a SpringAnimation; DotsContainer sets its stiffness and damping ratio.
 */
package android.support.animation;

/**
 * A damped spring of unit mass pulling towards its final position. The motion over a time step is
 * the exact solution of x'' = -stiffness * x - 2 * dampingRatio * sqrt(stiffness) * x'.
 */
public final class SpringForce {

    private float stiffness = 1500f;
    private float dampingRatio = 0.5f;
    float finalPosition;

    SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    /** Sets the stiffness (k, per second squared); must be positive. */
    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness must be positive");
        }
        this.stiffness = stiffness;
        return this;
    }

    /** Sets the damping ratio: below 1 bounces, 1 is critical, above 1 creeps; must be >= 0. */
    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        this.dampingRatio = dampingRatio;
        return this;
    }

    /**
     * Position and velocity after t seconds, starting from position x (absolute) and velocity v.
     * Returns {position, velocity}.
     */
    float[] step(float x, float v, float t) {
        double w0 = Math.sqrt(stiffness);
        double z = dampingRatio;
        double x0 = x - finalPosition;
        double pos;
        double vel;
        if (z < 1) {
            double wd = w0 * Math.sqrt(1 - z * z);
            double a = x0;
            double b = (v + z * w0 * x0) / wd;
            double decay = Math.exp(-z * w0 * t);
            double cos = Math.cos(wd * t);
            double sin = Math.sin(wd * t);
            pos = decay * (a * cos + b * sin);
            vel = decay * ((b * wd - z * w0 * a) * cos - (a * wd + z * w0 * b) * sin);
        } else if (z == 1) {
            double a = x0;
            double b = v + w0 * x0;
            double decay = Math.exp(-w0 * t);
            pos = (a + b * t) * decay;
            vel = (b - w0 * (a + b * t)) * decay;
        } else {
            double root = w0 * Math.sqrt(z * z - 1);
            double r1 = -z * w0 + root;
            double r2 = -z * w0 - root;
            double c1 = (v - r2 * x0) / (r1 - r2);
            double c2 = x0 - c1;
            pos = c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
            vel = c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t);
        }
        return new float[] {(float) (pos + finalPosition), (float) vel};
    }
}
