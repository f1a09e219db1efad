/*
 * Holds one pin's sprite state: position, size looked up by image index, current action,
 * direction, power and the motion frame taken from the shared pin motions. A new action is queued
 * by changeAction and applied at the next procAction; proc lowers the power by one, advances the
 * action's frames and hides the pin once it passes the top limit. setHistory records the image and
 * position of each frame, and draw replays that record by frame index, scaling positions around
 * the canvas centre. nVector gives a per-tick step for each of the sixteen direction codes, with
 * negative y pointing up the screen.
 */
package c2ma.android.bowling365.Ads.installer;

import javax.microedition.lcdui.Image;

class GamePin
{
	public static final byte DIR_E = 4;

	public static final byte DIR_ENE = 3;

	public static final byte DIR_ESE = 5;

	public static final byte DIR_N = 0;

	public static final byte DIR_NE = 2;

	public static final byte DIR_NNE = 1;

	public static final byte DIR_NNW = 15;

	public static final byte DIR_NONE = 125;

	public static final byte DIR_NW = 14;

	public static final byte DIR_S = 8;

	public static final byte DIR_SE = 6;

	public static final byte DIR_SSE = 7;

	public static final byte DIR_SSW = 9;

	public static final byte DIR_SW = 10;

	public static final byte DIR_W = 12;

	public static final byte DIR_WNW = 13;

	public static final byte DIR_WSW = 11;

	public static final int MAX_HISTORY = 50;

	public static final int PINACT_FALL = 7;

	public static final int PINACT_GUTTER_L = 6;

	public static final int PINACT_GUTTER_R = 5;

	public static final int PINACT_NONE = -1;

	public static final int PINACT_ROTATE_L = 4;

	public static final int PINACT_ROTATE_R = 3;

	public static final int PINACT_SHAKE = 1;

	public static final int PINACT_SLIDE = 2;

	public static final int PINACT_STAND = 0;

	public static final byte SPR_MO_NONE = 127;

	public static final byte SPR_MO_ROTATE_L = 18;

	public static final byte SPR_MO_ROTATE_R = 17;

	public static final byte SPR_MO_SLIDE_E = 5;

	public static final byte SPR_MO_SLIDE_ENE = 4;

	public static final byte SPR_MO_SLIDE_ESE = 6;

	public static final byte SPR_MO_SLIDE_N = 1;

	public static final byte SPR_MO_SLIDE_NE = 3;

	public static final byte SPR_MO_SLIDE_NNE = 2;

	public static final byte SPR_MO_SLIDE_NNW = 16;

	public static final byte SPR_MO_SLIDE_NW = 15;

	public static final byte SPR_MO_SLIDE_S = 9;

	public static final byte SPR_MO_SLIDE_SE = 7;

	public static final byte SPR_MO_SLIDE_SSE = 8;

	public static final byte SPR_MO_SLIDE_SSW = 10;

	public static final byte SPR_MO_SLIDE_SW = 11;

	public static final byte SPR_MO_SLIDE_W = 13;

	public static final byte SPR_MO_SLIDE_WNW = 14;

	public static final byte SPR_MO_SLIDE_WSW = 12;

	public static final byte SPR_MO_STAND = 0;

	/**
	 * An alive pin is part of the rack; _bShow separately controls whether it is drawn after its
	 * recorded frames run out.
	 */
	private boolean _bAlive;

	private boolean _bShow;

	private SprFrameData _cFrame;

	private Image[] _cImgPins;

	private SprMotionData _cMotion;

	private SprMotions _cMotions;

	public int _nCollision;

	public int _nCollisionH;

	public int _nCollisionW;

	public int _nCollisionX;

	public int _nCollisionY;

	public int _nCurAct;

	public int _nDX;

	public int _nDY;

	public byte _nDir;

	private int _nFrameIdx;

	public int _nH;

	public int _nHH;

	public int _nHW;

	private int _nHisCount;

	public int _nImgDir;

	public int _nMovDir;

	/**
	 * Queued action applied by the next procAction, where -1 means none.
	 */
	private int _nNexAct;

	public byte _nNexDir;

	public byte _nNexFrm;

	public byte _nNexPow;

	public byte _nPow;

	public int _nTagDir;

	public int _nW;

	public int _nX;

	public int _nY;

	/**
	 * Per-frame record of image index and top-left position, filled by setHistory and read by
	 * draw; _nHisCount is the number of valid entries.
	 */
	private int[] _aHis_nImg = new int[50];

	private int[] _aHis_nX = new int[50];

	private int[] _aHis_nY = new int[50];

	/**
	 * Step per direction code, indexed by the DIR_ values as {dx, dy}; the small-handset
	 * constructor swaps in a table with shorter steps.
	 */
	int nVector[][] = { { 0, -2 }, { 2, -2 }, { 3, -2 }, { 3, -1 },
			{ 4, 0 }, { 4, 3 }, { 4, 4 }, { 3, 4 }, { 0, 5 }, { -3, 4 },
			{ -4, 4 }, { -4, 3 }, { -4, 0 }, { -3, -2 }, { -3, -3 },
			{ -2, -3 } };

	/**
	 * Pairs of x limits, one row for each 11-pixel band of y, read by getDorangX.
	 */
	final int _aGutterX[][] = { { 38, 139 }, { 36, 140 }, { 35, 142 },
			{ 33, 144 }, { 32, 146 }, { 30, 148 }, { 28, 150 }, { 26, 151 },
			{ 25, 152 }, { 23, 154 }, { 21, 156 } };

	/**
	 * Width and height for each pin image index, used for the pin's size and for centring recorded
	 * frames.
	 */
	final int _basePinSize[][] = { { 15, 25 }, { 15, 30 }, { 16, 29 },
			{ 17, 27 }, { 18, 24 }, { 17, 22 }, { 16, 20 }, { 15, 18 },
			{ 15, 18 }, { 15, 19 }, { 16, 20 }, { 17, 21 }, { 18, 24 },
			{ 17, 26 }, { 16, 29 }, { 15, 30 }, { 15, 30 }, { 21, 45 },
			{ 30, 39 }, { 37, 30 }, { 39, 20 }, { 38, 15 }, { 30, 20 },
			{ 21, 25 }, { 15, 27 }, { 21, 26 }, { 30, 20 }, { 37, 16 },
			{ 39, 20 }, { 37, 30 }, { 30, 39 }, { 20, 46 }, { 15, 48 },
			{ 24, 43 }, { 37, 35 }, { 46, 23 }, { 49, 15 }, { 47, 24 },
			{ 38, 36 }, { 24, 46 }, { 15, 49 }, { 25, 45 }, { 38, 36 },
			{ 47, 24 }, { 49, 15 }, { 46, 23 }, { 37, 34 }, { 23, 43 },
			{ 15, 46 } };

	private GlobalManager _GM = GlobalManager.getInstance();

	public GamePin()
	{
		if( CONST.bSubqcifHandset )
		{
			setNVectorArray();
		}
	}

	private void initHistory()
	{
		this._nHisCount = 0;
	}

	private void setNVectorArray()
	{
		nVector = null;
		nVector = new int[][] { { 0, -1 }, { 2, -1 }, { 3, -1 }, { 3, -1 },
			{ 3, 0 }, { 3, 1 }, { 3, 2 }, { 2, 2 }, { 0, 2 }, { -2, 2 }, { -3, 2 }, { -3, 1 },
			{ -3, 0 }, { -3, -1 }, { -3, -1 },{ -2, -1 } };
	}

	public void adjustPivot(int motion)
	{
		adjustPivot(motion, 0);
	}

	/**
	 * Keeps the sprite's pivot fixed on screen across a motion change by shifting the position by
	 * the difference of the two pivot offsets; for example, an old pivot x of 7 and a new one of 4
	 * move x by +3. It does nothing before any frame has been loaded.
	 */
	public void adjustPivot(int motion, int frame)
	{
		if (this._cFrame != null)
		{
			SprFrameData nextFrame = this._cMotions.getMotion(motion).getFrameData(frame);
			this._nX += this._cFrame._nPX - nextFrame._nPX;
			this._nY += this._cFrame._nPY - nextFrame._nPY;
		}
	}

	public void changeAction(int dir, int pow, int act)
	{
		changeAction(dir, pow, act, 0);
	}

	/**
	 * Only queues the action; the direction is normalised through CONST.getDir, and nothing
	 * changes until procAction.
	 */
	public void changeAction(int dir, int pow, int act,
			int frame)
	{
		this._nNexDir = ((byte) CONST.getDir(dir));
		this._nNexPow = ((byte) pow);
		this._nNexAct = act;
		this._nNexFrm = ((byte) frame);
	}

	/**
	 * Uses the pin's vertical centre; a pin with power below 4 may travel up to the full pin-area
	 * height before it is hidden, a stronger one only up to the fall height.
	 */
	public void checkOutOfLane()
	{
		if (this._nPow < 4)
		{
			if (this._nY + (this._nH >> 1) < CONST.GAME_PINACT_START_Y
					- CONST.GAME_PINACT_TOT_H)
				setShow(false);
		}
		else
		{
			if (this._nY + (this._nH >> 1) < CONST.GAME_PINACT_START_Y
					- CONST.GAME_PINACT_FALL_H)
				setShow(false);
		}
	}

	/**
	 * Inside the record it draws that frame and returns true; past the end a shown pin keeps
	 * drawing its last recorded frame but returns false, and a hidden one draws nothing. The
	 * recorded centre is taken relative to the canvas centre and to the pin-area start y, scaled
	 * by CONST, and then turned back into a top-left corner using the real image's size.
	 */
	boolean draw(Drawer drawer, int index)
	{
		boolean drawn = false;
		if (isAlive())
		{
			if ((index < 0) || (index >= this._nHisCount))
			{
				if (!isShow())
					return drawn;
				index = this._nHisCount - 1;
				drawn = false;
			}
			else
				drawn = true;

			int centerX = _GM.getDrawer().getCanvasHW();
			int offsetX = _aHis_nX[index] + (_basePinSize[_aHis_nImg[index]][0] >> 1) - _GM.getDrawer().getCanvasHW();
			int drawX = centerX + CONST.recalcPinactXVal(offsetX) - (this._cImgPins[this._aHis_nImg[index]].getWidth() >> 1);
			int baseY = CONST.GAME_PINACT_START_Y;

			int offsetY = CONST.GAME_PINACT_START_Y - (_aHis_nY[index] + (_basePinSize[this._aHis_nImg[index]][1] >> 1));
			int drawY = baseY - CONST.recalcPinactYVal(offsetY) - (this._cImgPins[this._aHis_nImg[index]].getHeight() >> 1);

			drawer.drawImage(this._cImgPins[this._aHis_nImg[index]], drawX, drawY, 20);
		}
		return drawn;
	}

	/**
	 * Rotation actions restart at frame 0; other actions stay on their last frame.
	 */
	public void endMotion()
	{
		switch (this._nCurAct)
		{
		default:
			break;
		case 3:
		case 4:
			initFrame(0);
		}
	}

	public int getActionType()
	{
		return this._nCurAct;
	}

	public int getBottomY()
	{
		return this._nY + this._nH;
	}

	public int getCX()
	{
		return this._nX + this._nHW;
	}

	public int getCY()
	{
		return this._nY + this._nHH;
	}

	public int getCollisionRectCount()
	{
		if (this._cFrame != null)
			return this._cFrame._nCntAttack;
		return 0;
	}

	public int getDir()
	{
		return this._nDir;
	}

	/**
	 * The second argument is a y position; it is measured from 155 above the pin-area start,
	 * clamped at 0 and divided into 11-pixel bands capped at 10, and the first argument picks the
	 * column. For example, a y that is 30 below that line gives band 2.
	 */
	int getDorangX(int i, int j)
	{
		int k = j - (CONST.GAME_PINACT_START_Y - 155);
		if (k < 0)
			k = 0;
		int band = k / 11;
		if (band > 10)
			band = 10;
		return _aGutterX[band][i];
	}

	public SprFrameData getFrameData()
	{
		return this._cFrame;
	}

	public int getFrameIdx()
	{
		return this._nFrameIdx;
	}

	public int getH()
	{
		return this._nH;
	}

	public SprMotionData getMotionData()
	{
		return this._cMotion;
	}

	public int getOver(int first, int second)
	{
		if (second <= first)
			return first;
		return second;
	}

	public int getVectorX(byte b)
	{
		return nVector[b][0];
	}

	public int getVectorY(byte b)
	{
		return nVector[b][1];
	}

	public int getW()
	{
		return this._nW;
	}

	public int getX()
	{
		return this._nX;
	}

	public int getY()
	{
		return this._nY;
	}

	/**
	 * The index is set one before the frame so that the next procFrame enters this same frame
	 * through setFrame, which is where the frame's movement and size are applied.
	 */
	public void initFrame(int frame)
	{
		this._cFrame = this._cMotion.getFrameData(frame);
		this._nFrameIdx = (frame - 1);
	}

	public void initMotion(byte motion)
	{
		initMotion(motion, 0);
	}

	public void initMotion(byte motion, int frame)
	{
		this._cMotion = this._cMotions.getMotion(motion);
		initFrame(frame);
	}

	/**
	 * Resources must come from the resource manager before setAction loads the standing motion.
	 * The position is set after setAction, so any pivot shift from an earlier frame is
	 * overwritten; x and y give the pin's centre.
	 */
	void initialize(int x, int y)
	{
		this._cImgPins = this._GM.getResourceManager()._imgGamePins;
		this._cMotions = this._GM.getResourceManager()._cPinMotions;
		this._nPow = 0;
		this._nCollision = 0;
		this._nCurAct = 0;
		this._nNexAct = -1;
		setAction((byte) 0, this._nPow, this._nCurAct, (byte) 0);
		this._nW = _basePinSize[this._cFrame._nImgIdx][0];
		this._nH = _basePinSize[this._cFrame._nImgIdx][1];
		this._nX = (x - (this._nW >> 1));
		this._nY = (y - (this._nH >> 1));
		initHistory();
	}

	public boolean isAlive()
	{
		return this._bAlive;
	}

	/**
	 * A pin counts as moving only if it is not standing and its power is at least 2.
	 */
	public boolean isMoving()
	{
		if ((isStand()) || (this._nPow < 2))
			return false;
		return true;
	}

	public boolean isShow()
	{
		return this._bShow;
	}

	public boolean isStand()
	{
		return this._nCurAct == 0;
	}

	void move(byte b)
	{
		this._nX += nVector[b][0];
		this._nY += nVector[b][1];
	}

	void move(int dx, int dy)
	{
		this._nX += dx;
		this._nY += dy;
	}

	/**
	 * Only the slide, fall and both gutter actions travel along the direction vector; standing,
	 * shaking and rotating pins stay in place.
	 */
	void moveUnitVector()
	{
		if ((this._nCurAct == 2) || (this._nCurAct == 7)
				|| (this._nCurAct == 5) || (this._nCurAct == 6))
		{
			this._nX += nVector[this._nDir][0];
			this._nY += nVector[this._nDir][1];
		}
	}

	public void proc()
	{
		if (this._nPow > 0)
			this._nPow--;
		procAction();
		checkOutOfLane();
	}

	/**
	 * A queued action is applied first. For the two rotations, the frame moves ahead by half the
	 * remaining power and wraps through CONST.getDir; for example, frame 5 with power 6 goes to
	 * frame 8, while power 1 adds nothing.
	 */
	public void procAction()
	{
		if (this._nNexAct != -1)
			setAction(this._nNexDir, this._nNexPow, this._nNexAct, this._nNexFrm);
		switch (this._nCurAct)
		{
		default:
			break;
		case 0:
		case 2:
		case 5:
		case 6:
		case 7:
			if (!procFrame())
				endMotion();
			break;
		case 3:
			if (this._nPow > 0)
			{
				int frame = this._nFrameIdx + (this._nPow >> 1);
				setFrame(CONST.getDir(frame));
			}
			break;
		case 4:
			if (this._nPow > 0)
			{
				int frame = this._nFrameIdx + (this._nPow >> 1);
				setFrame(CONST.getDir(frame));
			}
			break;
		}
	}

	/**
	 * Returns false, without changing the frame, when the next frame would be past the end of the
	 * motion.
	 */
	public boolean procFrame()
	{
		if (!this._cMotion.isEnd(1 + this._nFrameIdx))
		{
			setFrame(1 + this._nFrameIdx);
			return true;
		}
		return false;
	}

	/**
	 * Stand maps to motion 0 at frame 0; a slide maps to its direction plus one, so DIR_N 0 gives
	 * SPR_MO_SLIDE_N 1; the rotations start at the frame given by the direction. Every other
	 * action keeps the current motion and frame. adjustPivot has to run before initMotion, because
	 * it reads the old frame.
	 */
	public void setAction(byte dir, byte pow, int act, byte frame)
	{
		byte motion = 127;
		byte motionFrame = frame;
		switch (act)
		{
		case 0:
			motion = SPR_MO_STAND;
			motionFrame = 0;
			break;
		case 2:
			motion = (byte) (dir + 1);
			break;
		case 3:
			motion = SPR_MO_ROTATE_R;
			motionFrame = dir;
			break;
		case 4:
			motion = SPR_MO_ROTATE_L;
			motionFrame = dir;
			break;
		case 5:
			motion = SPR_MO_NONE;
			break;
		case 6:
			motion = SPR_MO_NONE;
			break;
		default:
			motion = SPR_MO_NONE;
			break;
		}
		this._nCurAct = act;
		this._nNexAct = -1;
		this._nDir = dir;
		this._nPow = pow;
		if (motion != SPR_MO_NONE)
		{
			adjustPivot(motion, motionFrame);
			initMotion(motion, motionFrame);
		}
	}

	/**
	 * Also sets the show flag, so a pin that is not alive is not drawn.
	 */
	public void setAlive(boolean alive)
	{
		this._bAlive = alive;
		setShow(this._bAlive);
	}

	/**
	 * Each entry to a frame moves the pin by that frame's _nAX and _nAY and reloads the size from
	 * its image index.
	 */
	public void setFrame(int frame)
	{
		this._nFrameIdx = frame;
		this._cFrame = this._cMotion.getFrameData(frame);
		this._nX += this._cFrame._nAX;
		this._nY += this._cFrame._nAY;
		this._nW = _basePinSize[this._cFrame._nImgIdx][0];
		this._nH = _basePinSize[this._cFrame._nImgIdx][1];
		this._nHW = (this._nW >> 1);
		this._nHH = (this._nH >> 1);
	}

	/**
	 * Stores at most 49 frames, since a new entry is added only while the count plus one stays
	 * below 50; later calls are ignored.
	 */
	public void setHistory()
	{
		if ((this._cFrame != null) && (1 + this._nHisCount < 50))
		{
			this._aHis_nImg[this._nHisCount] = this._cFrame._nImgIdx;
			this._aHis_nX[this._nHisCount] = this._nX;
			this._aHis_nY[this._nHisCount] = this._nY;
			this._nHisCount = (1 + this._nHisCount);
		}
	}

	void setPower(byte b)
	{
		if (b < 0)
			this._nPow = 0;
		else
			this._nPow = b;
		if (b > 127)
			this._nPow = 0;
		else
			this._nPow = b;
	}

	public void setShow(boolean show)
	{
		this._bShow = show;
	}
}
