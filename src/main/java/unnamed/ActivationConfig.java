package unnamed;

/**
 * The activation state that the licence code holds, as the diagnostic report lists it. It is
 * only read; nothing here checks or grants anything.
 */
public record ActivationConfig(String apiKey, String subscriptionStatus, String accountLink, boolean trialActive,
		String trialStartedAt, String trialEndsAt, String lastValidatedAt, String subscriptionExpiresAt,
		String organizationName, String favoriteModels)
{
}
