/*
 * Holds one news board's id and name; being Serializable lets MainActivity pass a whole list of
 * boards to the news screen as an Intent extra.
 */
package com.cyx.eneity;

import java.io.Serializable;

/**
 * 资讯栏目
 */
public class AllNews implements Serializable {
	private String boardId, boardName;

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}
}
