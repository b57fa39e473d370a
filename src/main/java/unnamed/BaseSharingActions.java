/*
 * Adapts the generic ConfigPanelBase panel builders, which work on Item4 and Element3, to hooks
 * typed on ItemModel and UiElement that subclasses override. The three overrides at the bottom
 * send ItemModel items to the hooks and every other item to the parent's builders. The hooks in
 * turn call the parent's builders and cast the result back through toUi. Hooks with no base
 * content return EMPTY_ITEM, Messages.EMPTY or nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSharingActions extends ConfigPanelBase {

	// The rows of a list item's property panel, typed for the list-item actions (SharingActions);
	// a panel of an ItemModel is built from them.

	public List<UiElement> createActions(ItemModel item, ItemState first, ItemState second, ItemState third, ItemState fourth) {
		// Calling super here reaches ConfigPanelBase's builder directly, not the overrides below,
		// so hook and override never call each other in a loop.
		return toUi(super.buildEmptyItems(item, first, second, third, fourth));
	}

	public List<UiElement> collectActions(ItemModel item) {
		return toUi(super.buildHandlerGroups(item));
	}

	public List<UiElement> createEditActions(ItemModel item) {
		return toUi(super.buildGeneralItems(item));
	}

	public UiItem getLockAction(ItemModel item, ItemState state) {
		return EMPTY_ITEM;
	}

	public List<UiElement> createHiddenActions(ItemModel item) {
		// Passes ENABLED for all four states; subclasses narrow them per item.
		return createActions(item, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED);
	}

	public UiElement getDefaultAction(ItemState first, ItemState second, ItemModel item) {
		return EMPTY_ITEM;
	}

	protected void addCenterAction(ItemModel item, List<UiElement> actions) {
	}

	public Messages getLabel() {
		return Messages.EMPTY;
	}

	public List<UiElement> buildItemsWithFlags(ItemModel item, ItemState propagate, ItemState color, ItemState drawn,
			ItemState drawnInMap, ItemState drawn3D, ItemState localize, ItemState transparency, ItemState name) {
		return toUi(super.buildItemsWithFlags(item, propagate, color, drawn, drawnInMap, drawn3D, localize, transparency, name));
	}

	@Override
	public List<Element3> buildGeneralItems(Item4 item) {
		// Items that are not ItemModel skip every hook, so a subclass override never sees them.
		if (!(item instanceof ItemModel)) {
			return super.buildGeneralItems(item);
		}
		return new ArrayList<Element3>(createEditActions((ItemModel) item));
	}

	@Override
	public List<Element3> buildExtraItems(Item4 item) {
		if (!(item instanceof ItemModel)) {
			return super.buildExtraItems(item);
		}
		// Order of the extra rows: the hidden actions first, then the lock action, then any center
		// action, and last the default action. In this class the lock and default hooks each add
		// EMPTY_ITEM.
		ItemModel model = (ItemModel) item;
		List<UiElement> actions = createHiddenActions(model);
		actions.add(getLockAction(model, ItemState.ENABLED));
		addCenterAction(model, actions);
		actions.add(getDefaultAction(ItemState.ENABLED, ItemState.ENABLED, model));
		return new ArrayList<Element3>(actions);
	}

	@Override
	public List<Element3> buildHandlerGroups(Item4 item) {
		if (!(item instanceof ItemModel)) {
			return super.buildHandlerGroups(item);
		}
		return new ArrayList<Element3>(collectActions((ItemModel) item));
	}

	private static List<UiElement> toUi(List<Element3> elements) {
		// Casts each element, so an element that is not a UiElement throws ClassCastException
		// here.
		List<UiElement> result = new ArrayList<UiElement>();
		for (Element3 element : elements) {
			result.add((UiElement) element);
		}
		return result;
	}
}
