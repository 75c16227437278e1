/*
 * Contract exposing stability info, module, scope and the StabilityHolder for an owner.
 */
package compose.stability;

public interface StabilityOwner extends ym.m_2, ym.b0_2 {
	zn.n_2 getStabilityInfo();

	un.g_2 getModule();

	un.c_2 getScope();

	StabilityHolder getStabilityHolder();
}
