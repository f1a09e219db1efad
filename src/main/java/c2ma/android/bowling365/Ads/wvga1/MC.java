package c2ma.android.bowling365.Ads.wvga1;

import javax.microedition.lcdui.Graphics;

public class MC extends MCanvas
{
	/**
	 * Set in the constructor; the static helpers below depend on it.
	 */
	public static MC	_cRef;				// 캔버스의 레퍼런스

	/**
	 * 실시간 화면의 크기를 조절한다. 기본값은 -1, -1이며 고정사이즈의 캔버스의 경우 제역할을 할 수 있으나, 리사이징이 되는 형태의 캔버스에
	 * 경우 반드시 따로 값을 부여해 줘야 한다.
	 */
	public static int	set_width	= -1;
	public static int	set_height	= -1;

	public static String getAppDemo()
	{
		return _cRef._midlet.getAppProperty("C2M-Demo");
	}

	public static MMIDlet getCanvasMidlet()
	{
		return _cRef._midlet;
	}

	private GlobalManager	gameManager;

	public MC() {
		super(70
				, -1
				, -1
				, 3
				);

		// 레퍼런스 저장
		_cRef			= this;

		// 게임 매니저 초기화
		gameManager		= GlobalManager.getInstance();
		// 게임 매니저 화면 크기 설정
		gameManager.initialize(_nScreenW, _nScreenH);
		
		gameManager.naviNext(2);
		
		GlobalManager.initRandom();
	}

	private boolean isHaveRes(MLayer layer) {
		return layer.getRes() == 0
		|| layer.getRes() == gameManager.getRes();
	}

	@Override
	public int getWidth()
	{
		return (set_width != -1 ? set_width : super.getWidth());
	}

	@Override
	public int getHeight()
	{
		return (set_height != -1 ? set_height : super.getHeight());
	}

	@Override
	protected void procCanvas() {
		// A layer whose resource is 0, or the resource already loaded, is shown directly.
		// Otherwise its resource is queued for loading and layer 1 is shown meanwhile.
		if(gameManager.naviHave())
		{
			// 다음 레이어를 획득한다.
			MLayer layer	= gameManager.naviPopLayer();
			// 만약 리소스가 존재한다면 레이어를 설정한다.
			if(isHaveRes(layer))
			{
				this.setLayer(layer);
			}
			else
			{
				// 다음 레이어의 리소스를 로딩모드로 등록하고
				gameManager.setLoadingRes(layer.getRes());
				// 다음 레이어를 다시 추가한다.
				gameManager.naviNext(layer.getTag());
				gameManager.naviPopLayer();
				// 로딩 레이어를 설정한다.
				setLayer(gameManager.getLayer(1));
			}
		}
	}

	@Override
	protected void setGraphics(Graphics g) {
		gameManager.getDrawer().setGraphics(g);
	}

	@Override
	public void onPause() {
		if(_layer != null)
		{
		_layer.onPause();
		// 사운드 처리
			gameManager._cSoundPlayer.stopAllSounds();
			gameManager._cSoundPlayer._lSoundStartTime	= -2;
		}
	}

	@Override
	public void onResume() {
		// Forces a full repaint after returning from pause.
		CONST.bRedraw	= true;
		if(_layer != null)
			_layer.onResume();
	}

	@Override
	protected void drawCanvas(Graphics g){
		
	}
}
