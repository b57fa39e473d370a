package unnamed;

public abstract class BaseSharingActions extends ConfigPanelBase {
}
