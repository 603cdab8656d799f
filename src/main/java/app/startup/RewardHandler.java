/*
 * Bundles the prompt helper, a placement string and the callback whose onProceed runs once a
 * reward is earned.
 */
package app.startup;

public final class RewardHandler implements RewardedPromptHelper.PromptMarker
{
    public final RewardedPromptHelper host;
    public final String placement;
    public final RewardedPromptHelper.RewardCallback listener;
    
    public RewardHandler(final RewardedPromptHelper host, final String placement, final RewardedPromptHelper.RewardCallback listener) {
        this.host = host;
        this.placement = placement;
        this.listener = listener;
    }
}
