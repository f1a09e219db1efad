/*
 * Abstract base for a screen layer. Subclasses must supply proc, draw and keyPressed. The show,
 * hide, pause and resume hooks do nothing by default, and keyReleased returns false. Two ints, a
 * resolution value and a tag, are stored and read back unchanged.
 */
package c2ma.android.bowling365.Ads.qvga1;

/**
 * レイヤーの基底クラス
 */
public abstract class MLayer {

	//レイヤー表示・レイヤー変更時に呼ばれる
	public void onShow(){}
	public void onHide(){}
	public void onPause(){}
	public void onResume(){}
	
	//画面サイズモードの設定（基底クラスでは何もしない）
	public void setResMode(int nResMode)
	{	
	}
	//サポート画面サイズを設定する
	public void setRes(int nRes)
	{	_nRes = nRes;	
	}	
	//サポート画面サイズを取得する
	public int getRes()
	{	return _nRes;	
	}
	
	//レイヤータグを設定
	public void setTag(int nTag)
	{	_nTag = nTag;
	}	
	
	//レイヤータグを取得
	public int getTag()
	{	return _nTag;
	}
	
	//レイヤーの更新処理
	public abstract void proc();
	
	//レイヤーの描画処理
	public abstract void draw();
	
	//レイヤー担当のキープレス
	public abstract boolean keyPressed( int keyCode );
	
	//レイヤー担当のキーリリース
	public boolean keyReleased( int keyCode )
	{ return false;
	}
	
	/**
	 * Only setRes writes this field; setResMode in this class ignores its argument.
	 */
	private int _nRes;
	/**
	 * Holds 0 until setTag is called.
	 */
	private int _nTag;
}
