/*
 * One cell of the puzzle grid. It inflates the letter layout and holds the solution letter, a code
 * number, the player's entry and a start-cell flag. A solution of '_' marks a black cell, whose
 * number is blanked. Methods swap the background drawable for the normal, selected and start
 * states.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class caseLettre extends LinearLayout {
	private TextView _tx;
	private FrameLayout _fnd;
	private TextView _tn;
	/**
	 * Holds the player's entry. It starts as the character passed in and is compared by getOK.
	 */
	private String _result = "";
	private char _lettre;
	private int _num;
	private int _lig;
	private int _col;	
	/**
	 * Once set by setDebut, the cell's entry can no longer be cleared by unResult.
	 */
	private Boolean _deb = false;
	
	public caseLettre (Context ctx, char result, char lettre, int numero, int lig, int col) {
		super(ctx);
		_result = result + "";
		_lettre = lettre;
		_num = numero;
		_lig = lig;
		_col = col;
		LayoutInflater linflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = linflater.inflate(R.layout.letter, this, true);
        _tx = view.findViewById(R.id.txt);
        _tn = view.findViewById(R.id.num);
        _tn.setText(_num + "");
        _fnd = view.findViewById(R.id.fnd);
        if (lettre == '_') {
        	_fnd.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.cnoire));
        	_tn.setText("");
        } else {
        	_fnd.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.cletter));        	
        }
        _tx.setText(_result);
    }
	
	public String getLettre () {
		return _lettre + "";
	}

	public void setNormal() {
		_fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.cletter));
	}

	public void setSelect() {
		_fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.cselect));
	}

	public boolean getNoire() {
		if (_lettre == '_') {
			return true;
		} else {
			return false;
		}
	}
	
	public void setResult(String ch) {
		_tx.setText(ch);
		_result = ch;
	}
	
	public String getResult() {
		return _result;
	}
	
	/**
	 * An empty entry always fails, and a black cell passes with any entry. Otherwise only the
	 * first character is compared, case-sensitively: a solution 'A' with the entry "a" gives
	 * false.
	 */
	public Boolean getOK() {
		if (_result.compareTo("") == 0) {
			return false;
		}
		Boolean res;
		if (getNoire()) {
			res = true;
		} else {
			res = (_lettre == _result.charAt(0));
		}
		return res; 
	}
	
	public int getCode() {
		return _num;
	}
	
	/**
	 * Black cells and start cells keep their entry; all other cells are cleared.
	 */
	public void unResult() {
		if (_lettre != '_') {
			if (!_deb) {
				_result = "";
				_tx.setText("");
			}
		}
	}
	
	public void setDebut() {
		_deb = true;
		// 0x77555555 is an ARGB value: a semi-transparent grey.
		_tx.setTextColor(0x77555555);
		_fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.cdebut));
	}
	public Boolean getDebut() {
		return _deb;
	}
	
	/**
	 * Shows the character in the error colour but leaves _result untouched, so getOK is not
	 * affected. '_' is ignored.
	 */
	public void setError(char let) {
		if (let != '_') {
			_tx.setText(""+let);
			_tx.setTextColor(getResources().getColor(R.color.error));
		}
	}
}
