/*
 * A keyboard key cell holding a character, a code and a number. It inflates the touche layout and
 * uses the black-cell background for '_'. setSelect and unSelect switch the text between
 * semi-transparent grey and black; setDebut also swaps the background.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class caseTouche extends LinearLayout {
	
	private TextView _tx;
	private FrameLayout _fnd;
	private char _lettre;
	private int _code;
	private int _num;
	
	public caseTouche (Context ctx, char val, int code, int num) {
		super(ctx);
		_lettre = val;
		_code = code;
		_num = num;
		LayoutInflater linflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = linflater.inflate(R.layout.touche, this, true);
        _tx = view.findViewById(R.id.txt);
        _fnd = view.findViewById(R.id.fnd);
        if (val == '_') {
        	_fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.cnoire));
        } else {
        	_fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.cletter));
        }
        _tx.setText(_lettre + "");
    }
	
	public String getLetter() {
		return String.valueOf(_lettre);
	}

	public int getNum() {
		return _num;
	}
	
	public int getCode() {
		return _code;
	}
	public void setSelect () {
		// Uses the same semi-transparent grey as caseLettre start cells.
		_tx.setTextColor(0x77555555);
	}
	public void setDebut () {
		_tx.setTextColor(0x77555555);
		_fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.cdebut));
	}
	public void unSelect () {
		// Only the text colour is restored; a background set by setDebut remains.
		_tx.setTextColor(Color.BLACK);
	}


}
