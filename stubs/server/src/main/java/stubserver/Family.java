/*
 * Stand-in for the app's API server: the contract of one family of calls (onboarding, money, …).
 */
package stubserver;

/** A family of calls registers its paths here; add one class a family so parts don't collide. */
interface Family {
    void register(Routes routes);
}
