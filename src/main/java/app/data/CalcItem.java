package app.data;

/**
 * One step of the editor's undo history: type 1 inserted str at selectionStart, type 2 deleted str
 * from delStartPos. sequenceNo is the step's place in the history.
 */
public class CalcItem {

	private int type, selectionStart, selectionEnd, sequenceNo, delStartPos;
	private String str;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public int getSelectionStart() {
		return selectionStart;
	}

	public void setSelectionStart(int selectionStart) {
		this.selectionStart = selectionStart;
	}

	public int getSelectionEnd() {
		return selectionEnd;
	}

	public void setSelectionEnd(int selectionEnd) {
		this.selectionEnd = selectionEnd;
	}

	public int getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public int getDelStartPos() {
		return delStartPos;
	}

	public void setDelStartPos(int delStartPos) {
		this.delStartPos = delStartPos;
	}
}
