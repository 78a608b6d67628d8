// Stand-in for Amazon in-app purchasing v1 (com.amazon.inapp.purchasing.Item): an item as defined.
package com.amazon.inapp.purchasing;

public class Item {
	public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }

	private final String sku, title, price, description, smallIconUrl;
	private final ItemType itemType;

	Item(String sku, ItemType itemType, String title, String price, String description, String smallIconUrl) {
		this.sku = sku;
		this.itemType = itemType;
		this.title = title;
		this.price = price;
		this.description = description;
		this.smallIconUrl = smallIconUrl;
	}

	public String getSku() {
		return sku;
	}

	public ItemType getItemType() {
		return itemType;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}

	public String getSmallIconUrl() {
		return smallIconUrl;
	}
}
