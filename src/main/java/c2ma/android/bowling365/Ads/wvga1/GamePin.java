/*
 * Models one bowling pin as an animated sprite. A requested action is queued with changeAction,
 * applied by procAction on the next proc, and mapped by setAction to a sprite motion whose frames
 * move the pin and set its size. Power decays by one each proc and drives rotation speed, while a
 * 16-entry direction vector table gives the per-step movement. Each setHistory call records the
 * current image and position, and draw later replays those records by index, scaled into screen
 * space, holding the last pose once the replay runs out.
 */
package c2ma.android.bowling365.Ads.wvga1;

import javax.microedition.lcdui.Image;

class GamePin {

	/**
	 * Action codes held in _nCurAct; PINACT_NONE marks that no action is queued.
	 */
	public final static int PINACT_STAND		= 0;
	public final static int PINACT_SHAKE		= 1;
	public final static int PINACT_SLIDE		= 2;
	public final static int PINACT_ROTATE_R	= 3;
	public final static int PINACT_ROTATE_L	= 4;
	public final static int PINACT_GUTTER_R	= 5;
	public final static int PINACT_GUTTER_L	= 6;
	public final static int PINACT_FALL		= 7;
	public final static int PINACT_NONE		= -1;

	/**
	 * Sixteen compass directions, used as indices into nVector and, plus one, as slide motion IDs.
	 */
	public final static byte DIR_N			= 0;
	public final static byte DIR_NNE		= 1;
	public final static byte DIR_NE			= 2;
	public final static byte DIR_ENE		= 3;
	public final static byte DIR_E			= 4;
	public final static byte DIR_ESE		= 5;
	public final static byte DIR_SE			= 6;
	public final static byte DIR_SSE		= 7;
	public final static byte DIR_S			= 8;
	public final static byte DIR_SSW		= 9;
	public final static byte DIR_SW			= 10;
	public final static byte DIR_WSW		= 11;
	public final static byte DIR_W			= 12;
	public final static byte DIR_WNW		= 13;
	public final static byte DIR_NW			= 14;
	public final static byte DIR_NNW		= 15;

	public final static byte DIR_NONE		= 125;

	/**
	 * Motion IDs in the pin motion set: 0 stands, 1 to 16 slide in directions 0 to 15, and 17 and
	 * 18 rotate. SPR_MO_NONE tells setAction to keep the current motion.
	 */
	public final static byte SPR_MO_STAND			=	0;

	public final static byte SPR_MO_SLIDE_N			=	1;
	public final static byte SPR_MO_SLIDE_NNE		=	2;
	public final static byte SPR_MO_SLIDE_NE		=	3;
	public final static byte SPR_MO_SLIDE_ENE		=	4;
	public final static byte SPR_MO_SLIDE_E			=	5;
	public final static byte SPR_MO_SLIDE_ESE		=	6;
	public final static byte SPR_MO_SLIDE_SE		=	7;
	public final static byte SPR_MO_SLIDE_SSE		=	8;
	public final static byte SPR_MO_SLIDE_S			=	9;
	public final static byte SPR_MO_SLIDE_SSW		=	10;
	public final static byte SPR_MO_SLIDE_SW		=	11;
	public final static byte SPR_MO_SLIDE_WSW		=	12;
	public final static byte SPR_MO_SLIDE_W			=	13;
	public final static byte SPR_MO_SLIDE_WNW		=	14;
	public final static byte SPR_MO_SLIDE_NW		=	15;
	public final static byte SPR_MO_SLIDE_NNW		=	16;

	public final static byte SPR_MO_ROTATE_R		=	17;
	public final static byte SPR_MO_ROTATE_L		=	18;

	public final static byte SPR_MO_NONE			=	127;

	private		boolean			_bAlive;
	private		boolean			_bShow;

	private		Image []		_cImgPins;
	private		SprMotions		_cMotions;
	private		SprMotionData	_cMotion;
	private		SprFrameData	_cFrame;
	
	/**
	 * Top-left position of the current frame. _nW and _nH come from _basePinSize for the frame's
	 * image, and _nHW and _nHH are their halves.
	 */
	public		int				_nX, _nY;
	public		int				_nHW, _nHH;
	public		int				_nW, _nH;
	public		byte			_nDir;
	public		int				_nDX, _nDY;
	/**
	 * Power, counted down by one per proc; it sets rotation speed and decides which hiding line
	 * checkOutOfLane uses.
	 */
	public		byte			_nPow;
	public		byte			_nNexDir, _nNexPow;

	public		int				_nCurAct;
	private		int				_nNexAct;
	public		byte			_nNexFrm;

	public		int				_nMovDir;
	public		int				_nTagDir;
	public		int				_nCollision;
	public		int				_nCollisionX, _nCollisionY;
	public		int				_nCollisionW, _nCollisionH;
	public		int				_nImgDir;

	/**
	 * Index of the frame shown now. initFrame sets it one below the new frame so that the next
	 * procFrame step lands on that frame.
	 */
	private		int				_nFrameIdx;

	// draw history;
	public		static final int	MAX_HISTORY = 50;
	/**
	 * Number of recorded history entries; setHistory stores at most MAX_HISTORY - 1 of them.
	 */
	private		int				_nHisCount;
	private		int [] 			_aHis_nImg = new int [MAX_HISTORY];
	private 	int []			_aHis_nX = new int [MAX_HISTORY];
	private 	int []			_aHis_nY = new int [MAX_HISTORY];



	private GlobalManager _GM = GlobalManager.getInstance();

	/**
	 * On the small-screen build the direction table is swapped for shorter steps. Field
	 * initializers have already run by this point, so this replacement is the table the pin keeps.
	 */
	public GamePin () { 
		if (CONST.bSubqcifHandset == true) setNVectorArray ();
	}
	//---------------------------------------------------------------------------
	//                  History Function
	//---------------------------------------------------------------------------
	private void initHistory () {
		_nHisCount = 0;
	}

	// now, half qcif handset was applied.
	private void setNVectorArray () {
		nVector = null;

		nVector = new int [][] {{0, -1},{2, -1},{3, -1},{3, -1},{3, 0},{3, 1},{3, 2},{2, 2}
											,{0, 2},{-2, 2},{-3, 2},{-3, 1},{-3, 0},{-3, -1},{-3, -1},{-2, -1}};
	}


	public void adjustPivot (int nNextMotion) {
		adjustPivot (nNextMotion, 0);
	}

	/**
	 * Shifts the position by the difference between the current frame's pivot and the next frame's
	 * pivot, so the pivot stays at the same spot across the switch. Example: current pivot X 7 and
	 * next pivot X 5 make _nX grow by 2. With no current frame, the position is left alone.
	 */
	public void adjustPivot (int nNextMotion, int nNextFrame) {
		if (_cFrame != null) {
			SprFrameData nNextFrameData = _cMotions.getMotion (nNextMotion).getFrameData (nNextFrame);
			_nX += _cFrame._nPX - nNextFrameData._nPX;
			_nY += _cFrame._nPY - nNextFrameData._nPY;
		}
	}

	public void changeAction (int dir, int power, int act) {
		changeAction (dir, power, act , 0);
	}

	/**
	 * Only queues the change; procAction applies it on the next proc. The direction goes through
	 * CONST.getDir before it is stored.
	 */
	public void changeAction (int dir, int power, int act , int frame) {
		_nNexDir = (byte)CONST.getDir (dir);
		_nNexPow = (byte)power;
		_nNexAct = act;
		_nNexFrm = (byte)frame;
	}

	/**
	 * Y : pinact의 y기준 만큼 벗어나면 hiding한다.
	 *
	 */
	public void checkOutOfLane () {
		// Slow pins (power below 4) are hidden only once their vertical centre passes the
		// GAME_PINACT_TOT_H line; faster pins use the GAME_PINACT_FALL_H line.
		if (_nPow < 4) {
			if (_nY + (_nH >> 1) < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H) {
				setShow (false);
			}
		} else {
			if (_nY + (_nH >> 1) < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_FALL_H) {
				setShow (false);
			}
		}
	}
	//---------------------------------------------------------------------------
	//                      Draw
	//---------------------------------------------------------------------------
    boolean draw (Drawer gfx, int nCurIndex) {
		// Replays history entry nCurIndex and returns true while that index is within the recorded
		// entries. Past the end, a hidden pin draws nothing and a shown pin redraws its last
		// entry, and both return false, which lets GameEngine stop once every pin and the ball
		// return false. Dead pins draw nothing.
		boolean bResult = false;
		if (isAlive ()) {
			if (nCurIndex >= 0 && nCurIndex < _nHisCount) {
				bResult = true;
			} else {
				if (!isShow ()) return bResult;
				nCurIndex = _nHisCount - 1;
				bResult = false;
			}

			int nRecalcX, nRecalcY;
			// The entry's centre (half its base size added to the stored top-left) is measured
			// from canvas centre in X and from GAME_PINACT_START_Y in Y. Both offsets are scaled
			// by the CONST recalc functions, and the image is then centred on the result.
			nRecalcX = _GM.getDrawer().getCanvasHW() + CONST.recalcPinactXVal ((_basePinSize [_aHis_nImg[nCurIndex]][0] >> 1) + _aHis_nX [nCurIndex] - _GM.getDrawer().getCanvasHW());
			nRecalcY = CONST.GAME_PINACT_START_Y - CONST.recalcPinactYVal (CONST.GAME_PINACT_START_Y - ((_basePinSize [_aHis_nImg[nCurIndex]][1] >> 1) + _aHis_nY [nCurIndex]));
			gfx.drawImage (_cImgPins [_aHis_nImg [nCurIndex]],
							nRecalcX - (_cImgPins [_aHis_nImg [nCurIndex]].getWidth () >> 1),
							nRecalcY - (_cImgPins [_aHis_nImg [nCurIndex]].getHeight () >> 1),
							20/*LEFT | TOP*/
						);
        }
        return bResult;
    }
	//---------------------------------------------------------------------------
	//                        Motion
	//---------------------------------------------------------------------------
	public void endMotion () {
		// Reached when a frame-stepped motion has no next frame. Rotating actions go back to frame
		// 0; others stay on their last frame.
		switch (_nCurAct) {
			case PINACT_ROTATE_R :
			case PINACT_ROTATE_L :
				initFrame (0);
				break;
			default :
				break;
		}
	}

	public int getActionType () {
		return _nCurAct;
	}

	public int getBottomY () {
		return _nY + _nH;
	}

	public int getCX () {
		return _nX + _nHW;
	}

	public int getCY () {
		return _nY + _nHH;
	}

	public int getCollisionRectCount () {
		if (_cFrame != null) return _cFrame._nCntAttack;
		else return 0;
	}

	public int getDir () {
		return _nDir;
	}

	/**
	 * Rows of _aGutterX are 11 pixels of Y apart, starting at GAME_PINACT_START_Y - 155. Y above
	 * that start uses row 0, and anything past row 10 uses row 10. Example: 30 pixels below the
	 * start gives row 2, {35, 142}.
	 */
	int getDorangX (int nLane, int nDY) {
	/**
	 * 레인과 거터의 반사를 위한 X좌표를 준다.
	 *
	 * param 	nLane			0이면 왼쪽, 1이면 오른쪽
	 * param	nDY				현재 핀의 Y좌표값
	 *
	 * return	현재 레인에서 반사 좌표를 반환한다.
	 */
		int nIndex = nDY - (CONST.GAME_PINACT_START_Y - 155);
		nIndex = nIndex < 0 ? 0 : nIndex ;
		nIndex = nIndex / 11;

		if (nIndex > 10) nIndex = 10;
		return _aGutterX [nIndex][nLane];
	}

	public SprFrameData getFrameData () {
		return _cFrame;
	}

	public int getFrameIdx () {
		return _nFrameIdx;
	}

	public int getH () {
		return _nH;
	}

	public SprMotionData getMotionData () {
		return _cMotion;
	}

	// returns the larger of the two values.
	public int getOver (int nDirA, int nDirB) {
		int nResult;
		if (nDirA <= nDirB) {
			nResult = nDirB;
		} else {
			nResult = nDirA;
		}

		return nResult;
	}



	/**
	 * Per-direction step (dx, dy), indexed by the DIR_ constants; a negative dy moves up the
	 * screen.
	 */
	int [][]		nVector = {
			{0, -2}, {2, -2}, {3, -2}, {3, -1},
			{4, 0}, {4, 3}, {4, 4}, {3, 4},
			{0, 5}, {-3, 4}, {-4,4}, {-4, 3},
			{-4, 0}, {-3, -2}, {-3, -3}, {-2, -3}
				};

	public int getVectorX (byte nDir) {	return nVector [nDir][0]; }
	public int getVectorY (byte nDir) {	return nVector [nDir][1]; }

	public int getW () {
		return _nW;
	}

	public int getX () {
		return _nX;
	}

	public int getY () {
		return _nY;
	}

	public void initFrame (int newFrame) {
		// Loads the frame data but leaves position and size alone; the frame's movement offset is
		// applied only by setFrame.
		_cFrame = _cMotion.getFrameData (newFrame);
		_nFrameIdx = newFrame - 1;
	}

	public void initMotion (byte newMotion) {
		initMotion (newMotion, 0);
	}

	public void initMotion (byte newMotion, int nFrame) {
		_cMotion = _cMotions.getMotion (newMotion);
		initFrame (nFrame);
	}

	/**
	 * Resets the pin to standing at power 0 and centres it on (x, y) using the standing frame's
	 * base size; for a 15 by 25 image, that puts the top-left at (x - 7, y - 12). History is
	 * cleared, so draw has nothing to replay until setHistory runs.
	 */
	void initialize (int x, int y) {
		_cImgPins	= _GM.getResourceManager()._imgGamePins;
		_cMotions	= _GM.getResourceManager()._cPinMotions;

		_nPow		= 0;
		_nCollision	= 0;

		_nCurAct	= PINACT_STAND;
		_nNexAct	= PINACT_NONE;

		setAction ((byte)0, _nPow, _nCurAct , (byte)0);

		_nW			= _basePinSize [_cFrame._nImgIdx][0];
		_nH			= _basePinSize [_cFrame._nImgIdx][1];
		_nX			= x - (_nW >> 1);
		_nY			= y - (_nH >> 1);
		initHistory ();
	}

	public boolean isAlive () {
		return _bAlive;
	}

	/**
	 * A pin counts as moving when it is not standing and its power is at least 2.
	 */
	public boolean isMoving () {
		return !isStand () && _nPow >= 2;
	}

	public boolean isShow () {
		return _bShow;
	}

	public boolean isStand () {
		return _nCurAct == PINACT_STAND;
	}

	void move (byte dir) {
		_nX += nVector [dir][0];
		_nY += nVector [dir][1];
	}

	void move (int dx, int dy) {
		_nX += dx;
		_nY += dy;
	}

	/**
	 * Only sliding, falling and gutter actions step along the direction vector; standing and
	 * rotating pins stay put.
	 */
	void moveUnitVector () {
	/**
	 * 레인에 충돌한 후 unit vector값으로 반사될 때의 좌표를 조정한다.
	 */
		if (_nCurAct == PINACT_SLIDE || _nCurAct == PINACT_FALL
					 || _nCurAct == PINACT_GUTTER_R || _nCurAct == PINACT_GUTTER_L) {
			_nX += nVector [_nDir][0];
			_nY += nVector [_nDir][1];
		}
	}

	/**
	 * Power decays before procAction runs, so a power set by a queued action is first reduced on
	 * the following call.
	 */
	public void proc () {
		if (_nPow > 0) _nPow--;
		procAction ();
		checkOutOfLane ();
	}

	public void procAction () {
		/**
		 * next action이 설정되있다면 현재 action을 바꾸고, frame을 처리한다.
		 */
		if (_nNexAct != -1) setAction (_nNexDir, _nNexPow, _nNexAct, _nNexFrm);

		switch (_nCurAct) {
			case PINACT_GUTTER_R :
			case PINACT_GUTTER_L :
			case PINACT_FALL :
			case PINACT_SLIDE :
			case PINACT_STAND :
				if (!procFrame ()) endMotion ();
				break;
			case PINACT_ROTATE_R :
				// Rotation advances by half the power each call, passed through CONST.getDir; with
				// power 6 at frame 3, the next frame is CONST.getDir(6). Once power reaches 0, the
				// frame holds.
				if (_nPow > 0) setFrame (CONST.getDir (_nFrameIdx + (_nPow >> 1)));
				break;
			case PINACT_ROTATE_L :
				if (_nPow > 0) setFrame (CONST.getDir (_nFrameIdx + (_nPow >> 1)));
				break;
			default :
				break;
		}
	}

	public boolean procFrame () {
	/**
	 * Object(sprite)의 프레임처리를 한다.
	 *
	 * @return		현재 모션이 끝까지 실행되면 return false 아니면 return true;
	 */
		if (_cMotion.isEnd (_nFrameIdx + 1)) {
			return false;
		} else {
			setFrame (_nFrameIdx + 1);
			return true;
		}
	}

	/**
	 * Maps an action to a motion and applies it at once, clearing any queued action. Standing
	 * always restarts at frame 0; sliding picks the motion for its direction, so DIR_E (4) gives
	 * SPR_MO_SLIDE_E (5); rotation uses the direction as its start frame. Gutter and fall actions
	 * keep the current motion and frame and change only action, direction and power.
	 */
	public void setAction (byte nDir, byte nPow, int nAct, byte nFrame) {
		byte newMotion = 0;
		switch (nAct) {
			case PINACT_STAND :
				newMotion = SPR_MO_STAND;
				nFrame = 0;
				break;
			case PINACT_SLIDE :
				newMotion = (byte)(nDir + 1);
				break;
			case PINACT_ROTATE_R :
				newMotion = (byte)SPR_MO_ROTATE_R;
				nFrame = nDir;
				break;
			case PINACT_ROTATE_L :
				newMotion = (byte)SPR_MO_ROTATE_L;
				nFrame = nDir;
				break;
			case PINACT_GUTTER_L :
				newMotion = (byte)SPR_MO_NONE;
				break;
			case PINACT_GUTTER_R :
				newMotion = (byte)SPR_MO_NONE;
				break;
			case PINACT_FALL :
			default :
				newMotion = (byte)SPR_MO_NONE;
				break;
		}

		_nCurAct	= nAct;
		_nNexAct	= PINACT_NONE;
		_nDir		= nDir;
		_nPow		= nPow;

		// The pivot is adjusted before the new motion loads, because adjustPivot reads the frame
		// that is still current.
		if (newMotion != SPR_MO_NONE) {
			adjustPivot (newMotion, nFrame);
			initMotion (newMotion, nFrame);
		}
	}

	/**
	 * A pin's shown flag follows its alive flag, so pins set dead are hidden as well.
	 */
	public void setAlive (boolean bAlive) {
		_bAlive = bAlive;
		setShow (bAlive);
	}

	/**
	 * Adds the frame's movement offset to the position, then takes width, height and their halves
	 * from _basePinSize for the frame's image.
	 */
	public void setFrame (int nNewFrame) {
		_nFrameIdx	= nNewFrame;
		_cFrame		= _cMotion.getFrameData (nNewFrame);

		_nX 		+= _cFrame._nAX;
		_nY 		+= _cFrame._nAY;

		_nW 		= _basePinSize [_cFrame._nImgIdx][0];
		_nH 		= _basePinSize [_cFrame._nImgIdx][1];

		_nHW		= _nW >> 1;
		_nHH		= _nH >> 1;
	}

	/**
	 * Records the current image index and top-left position; the call is ignored when there is no
	 * frame or once MAX_HISTORY - 1 entries are stored.
	 */
	public void setHistory () {
		if (_cFrame != null) {
			if (_nHisCount + 1 < MAX_HISTORY) {
				_aHis_nImg [_nHisCount] = _cFrame._nImgIdx;
				_aHis_nX [_nHisCount] = _nX;
				_aHis_nY [_nHisCount] = _nY;
				_nHisCount++;
			}
		}
	}


	/**
	 * Negative power becomes 0.
	 */
	void setPower (byte nPow) {
		/**
		 * 주어진 power ( 0 ~ 127 ) 안에서만 설정한다.
		 */
		_nPow = nPow < 0 ? (byte)0 : nPow;
		_nPow = _nPow <= 127 ? _nPow : (byte)0;
	}

	public void setShow (boolean bShow) {
		_bShow = bShow;
	}

    // 각각의 Frame에 대한 size
	final int [][] _basePinSize = {
								  {15, 25} //0
								 ,{15, 30} //1
								 ,{16, 29} //2
								 ,{17, 27} //3
								 ,{18, 24} //4
								 ,{17, 22} //5
								 ,{16, 20} //6
								 ,{15, 18} //7
								 ,{15, 18} //8
								 ,{15, 19} //9
								 ,{16, 20} //10
								 ,{17, 21} //11
								 ,{18, 24} //12
								 ,{17, 26} //13
								 ,{16, 29} //14
								 ,{15, 30} //15
								 ,{15, 30} //16
								 ,{21, 45} //17
								 ,{30, 39} //18
								 ,{37, 30} //19
								 ,{39, 20} //20
								 ,{38, 15} //21
								 ,{30, 20} //22
								 ,{21, 25} //23
								 ,{15, 27} //24
								 ,{21, 26} //25
								 ,{30, 20} //26
								 ,{37, 16} //27
								 ,{39, 20} //28
								 ,{37, 30} //29
								 ,{30, 39} //30
								 ,{20, 46} //31
								 ,{15, 48} //32
								 ,{24, 43} //33
								 ,{37, 35} //34
								 ,{46, 23} //35
								 ,{49, 15} //36
								 ,{47, 24} //37
								 ,{38, 36} //38
								 ,{24, 46} //39
								 ,{15, 49} //40
								 ,{25, 45} //41
								 ,{38, 36} //42
								 ,{47, 24} //43
								 ,{49, 15} //44
								 ,{46, 23} //45
								 ,{37, 34} //46
								 ,{23, 43} //47
								 ,{15, 46} //48
	};

	// 거터일 때의 x좌표 예외처리
	// 각각의 현재 Y값에 따라 바뀌는 gutter x좌표
    final int [][] _aGutterX = {
		 						{38, 139} //left, right
		 						,{36, 140}
		 						,{35, 142}
		 						,{33, 144}
		 						,{32, 146}
		 						,{30, 148}
								,{28, 150}
		 						,{26, 151}
		 						,{25, 152}
		 						,{23, 154}
		 						,{21, 156}
	};
}
