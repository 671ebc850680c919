/*
 * Holds one category's id and name; TradeAdapter shows the name and TwoTypeActivity passes the id
 * to the next screen.
 */
package com.cyx.eneity;

/**
 * 行业分类
 */
public class TradeInfo {
	private String typeId, typeName;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
