/*
 * Precomputes a whole bowling throw and the pin action that follows it. calculate() first runs the
 * throw object until its proc() returns false, then maps the throw's screen X positions onto the
 * pin area to set up the ball, then steps the ball and ten pins frame by frame until nothing is
 * left moving. The ball, pins and throw come in through the three setters, so all three must be
 * set before calculate(). They are held by reference, so the simulation changes the caller's own
 * objects. The int and boolean fields below are scratch space that each overlap test overwrites.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class GameCalculator
{
	/////////////////////////////////////////////////////////////////////////////
    //                            variable                                     //
    /////////////////////////////////////////////////////////////////////////////
	private GlobalManager _GM;
	
	/**
	 * Frame counter for calculatePinAction; it is reset to -1 and increased before each frame, so
	 * the first frame is 0.
	 */
	private int _index;
	
	private GameBall _cBall;
	private GamePin[] _cPins;
	private GameBallThrow _cBallThrow;
	
	/**
	 * Left, top, width and height of the ball's box or of the first pin's box in the current
	 * overlap test.
	 */
	private int _x1, _y1, _w1, _h1;	// 공 or pin1
	private int _x2, _y2, _w2, _h2;	// pin2
	/**
	 * Half and quarter widths of the two boxes, used to sort where the ball's centre strikes a
	 * pin.
	 */
	private int _hw1, _hw2, _hhw1, _hhw2;
	private int _cx1, _cx2;
	/**
	 * Set when any pair of boxes overlaps in the current test.
	 */
	private boolean _bCrash;
	
	/////////////////////////////////////////////////////////////////////////////
	//                              method                                    //
	/////////////////////////////////////////////////////////////////////////////
	public GameCalculator()
	{	
		_GM = GlobalManager.getInstance();		
	}
	

	private void calculatePinAction()
	{
		boolean bExit = false;
		
		_index = -1;
		
		// Each pass is one frame; the loop ends on the first frame with no visible ball and no
		// visible pin still moving.
		while(!bExit)
		{
			int cnt = 0;
			_index++;
			
			// ball process
			if( _cBall.isShow() )
				_cBall.proc();
			
			// An object with power p moves while k <= p, so it takes p+1 unit steps in a frame, up
			// to 10 (power 3 gives 4 steps). Collisions are checked after every sub-step, not once
			// per frame.
			for(int k=0;k<10;k++)
			{
				// power에 따른 이동회수
				if( _cBall.isShow() && _cBall._nPow >= k)
				{
					_cBall.moveUnitVector();
				}
				
				for(int i=0;i<10;i++)
				{
					if( _cPins[i].isShow() && _cPins[i]._nPow >= k)
					{
						_cPins[i].moveUnitVector();
					}
				}
			
				for(int i=0;i<10;i++)
				{
					if( _cBall.isShow() && _cPins[i].isShow() )
					{
						// On this handset type the GlobalManager random flag is turned off during
						// the check, and the earlier setting is put back afterwards.
						if( CONST.bSubqcifHandset )
						{
							boolean randomOn = GlobalManager.isRandomOn();
							GlobalManager.setRandomOn(false);
							checkCollisionBallToPin(_cPins[i], i);					
							GlobalManager.setRandomOn(randomOn);
						}
						else
							checkCollisionBallToPin(_cPins[i], i);
					}
				}
				
				for(int i=0;i<10;i++)
				{
					if( _cPins[i].isShow() )
					{
						// j starts at i+1, so each pair is tested once per sub-step, and the hit
						// is recorded as bit j in pin i's collision mask.
						for(int j=i+1;j<10;j++)
						{
							if( _cPins[j].isShow() )
							{
								if( CONST.bSubqcifHandset )
								{
									boolean randomOn = GlobalManager.isRandomOn();
									GlobalManager.setRandomOn(false);
									checkCollisionPinToPin(_cPins[i], _cPins[j], j);
									GlobalManager.setRandomOn(randomOn);
								}
								else
									checkCollisionPinToPin(_cPins[i], _cPins[j], j);
							}
						}
					}
				}
			}
			
			if( _cBall.isShow() )
			{
				// A shown ball keeps the loop alive. Clearing the collision masks here lets the
				// same pair collide again next frame, but only once in each frame.
				cnt++;
				_cBall._nCollision = 0;
				_cBall.setHistory();
			}
			
			for(int i=0;i<10;i++)
			{
				if( _cPins[i].isShow() )
				{
					_cPins[i].proc();
					if( _cPins[i].isMoving() )
						cnt++;
					_cPins[i]._nCollision = 0;
					_cPins[i].setHistory();
				}
			}
			
			if( cnt == 0 )
				bExit = true;
		}		
	}
		
	private boolean checkCollision(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		// The comparisons are strict, so boxes that only touch do not collide: x 0 with w 10
		// against x 10 gives 10 > 10, which is false.
		if(( y1 < y2+h2 ) && (y1+h1 > y2) && (x1 < x2+w2) && (x1+w1 > x2)) 
			return true;
		else
			return false;
	}
	
	private void checkCollisionBallToPin(GamePin gp, int index)
	{
		// 충돌 한 pin일 경우 패스
		if( (_cBall._nCollision>>index & 0x1) == 1 )
			return;
		
		SprFrameData sfd = gp.getFrameData();
		byte dcnt = sfd._nCntDefense;

		_bCrash = false;
		_w1 = _cBall._nW;
		// Box from the ball's centre with the top 4 pixels cut off. A ball at (50,100) sized 20x20
		// gives x 40, y 94, w 20, h 16.
		_h1 = _cBall._nH - 4;
		_x1 = _cBall._nX - (_cBall._nW >> 1);
		_y1 = _cBall._nY - (_cBall._nH >> 1) + 4;
		// Defense boxes are offsets from the pin's position; the first one that overlaps is
		// enough, and it stays in _x2.._h2 for the side test below.
		for(int i=0;i<dcnt;i++)
		{
			_x2 = gp._nX + sfd._aDefenseX[i];
			_y2 = gp._nY + sfd._aDefenseY[i];
			_w2 = sfd._aDefenseW[i];
			_h2 = sfd._aDefenseH[i];

			if( checkCollision(_x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2) )
			{
				_bCrash = true;
				break;
			}
		}
		
		if( !_bCrash )
			return;
		
		// 충돌시키고 crash frame set.
		_cBall.setCrashFrame();
		// 충돌처리를 위해 이전 좌표를 가져옴.
		_cBall._nCollision |= 1<< index;
		// The previous position is used because the current one already overlaps, so only the
		// earlier box shows which side the ball came from.
		_w1 = _cBall._nPreW;
		_h1 = _cBall._nPreH - 4;
		_x1 = _cBall._nPreX - (_cBall._nPreW >> 1);
		_y1 = _cBall._nPreY - (_cBall._nPreH >> 1) + 4;
		
		int actionType = -1;
		
		_hw1 = _w1 >> 1;
		_hw2 = _w2 >> 1;
		_hhw1 = _hw1 >> 1;
		_hhw2 = _hw2 >> 1;
		_cx1 = _x1 + _hw1;
		_cx2 = _x2 + _hw2;		
		// Ball centre left of the pin box gives 3, 2 or 1 as the centre gets nearer. With _cx1 10,
		// _hw1 8, _hhw1 4 and _x2 20, 18 < 20 gives 3. Left spin below -3 adds one, and
		// getDirction wraps it into range.
		if( _cx1 < _x2 )
		{				
			if( _cx1+_hw1 < _x2 )
				actionType = 3;
			else if ( _cx1+_hhw1 < _x2 )
			{
				actionType = 2;
			}
			else
				actionType = 1;
			
			if( _cBall._nSpn < -3 )
			{
				actionType++;
				actionType = getDirction(actionType);
			}
		}
		else if ( _cx1 > _x2+_w2-1 )
		{
			// Mirror case on the right gives 13, 14 or 15; right spin above 3 takes one off.
			if( _cx1-_hw1 > _x2+_w2-1 )
				actionType = 13;
			else if ( _cx1-_hhw1 > _x2+_w2-1)
			{
				actionType = 14;
			}
			else
				actionType = 15;
			
			if( _cBall._nSpn > 3 )
			{
				actionType--;
				actionType = getDirction(actionType);
			}
		}
		else if( _cx1 < _cx2-_hhw2 )
			actionType = 1;
		else if( _cx1 > _cx2+_hhw2-1 )
			actionType = 15;
		else
		{
			actionType = 0;
			_cBall.setProjectionX(20-GlobalManager.getRandomValueAbs()%40);
		}

        // Pin power is the ball's power up to 7; above that it is 4 plus half, so 10 gives 9.
        if ( actionType != 125 )
            gp.changeAction(actionType, (_cBall._nPow > 7) ? (4 + (_cBall._nPow >> 1)) : _cBall._nPow , 2);		
	}
	
	private void checkCollisionPinToPin(GamePin gp1, GamePin gp2, int index)
	{
		// 충돌 한 pin일 경우 패스
		if( (gp1._nCollision>>index & 0x1) == 1 )
			return;		

		// 걸레핀 만나면 패스
		if( gp1.getActionType() == 7 || gp2.getActionType() == 7)
			return;
		
		SprFrameData sfd1 = gp1.getFrameData();
		SprFrameData sfd2 = gp2.getFrameData();
		byte dcnt1 = sfd1._nCntDefense;
		byte dcnt2 = sfd2._nCntDefense;

		_bCrash = false;
		for(int i=0;i<dcnt1;i++)
		{
			_x1 = gp1._nX + sfd1._aDefenseX[i];
			_y1 = gp1._nY + sfd1._aDefenseY[i];
			_w1 = sfd1._aDefenseW[i];
			_h1 = sfd1._aDefenseH[i];
			
			// 스핀이 좌로 3이상 or 우로 3이상 일때는 충돌영역을 사방으로 3씩 늘린다.
			if( _cBall._nSpn < -2 || _cBall._nSpn > 2 )
			{
				// Only gp1's boxes are resized: with spin 5, a 10x10 box at (0,0) becomes 16x16 at
				// (-3,-3). A spin of exactly 2 or -2 matches neither branch and leaves the box
				// unchanged.
				_w1 += 6;
				_h1 += 6;
				_x1 -= 3;
				_y1 -= 3;
			}
			// 안돌거나 왼쪽 1, 오른쪽 1의 감기량인 경우는 영역크기를 2만큼 줄여서 검사..
			else if ( _cBall._nSpn == 0 || _cBall._nSpn == 1 || _cBall._nSpn == -1)
			{
				_w1 -= 2;
				_h1 -= 2;
				_x1 += 1;
				_y1 += 1;
			}
			
			for(int j=0;j<dcnt2;j++)
			{
				_x2 = gp2._nX + sfd2._aDefenseX[j];
				_y2 = gp2._nY + sfd2._aDefenseY[j];
				_w2 = sfd2._aDefenseW[j];
				_h2 = sfd2._aDefenseH[j];

				if( checkCollision(_x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2) )
				{
					_bCrash = true;
					break;
				}
			}
			
			if( _bCrash )
				break;
		}
		
		if( !_bCrash )
			return;
		
		gp1._nCollision |= 1<< index;
		
		// action type
		// 1. pin1과 pin2 중 power가 센놈과 안쎈놈으로 구분한다.
		// 2. 안쎈놈의 현재 액션타입에 따라 두 핀의 action을 결정한다.
		
		GamePin highPower = null;
		GamePin lowPower = null;
		
		// When the powers are equal, gp2 is treated as the stronger pin.
		if( gp1._nPow > gp2._nPow )
		{
			highPower = gp1;
			lowPower = gp2;
		}
		else
		{
			highPower = gp2;
			lowPower = gp1;
		}
		
		// 쎈놈과 안쎈놈의 현재 액션타입에 따른 처리 수행
		switch( lowPower.getActionType() )
		{
		// 안쎈놈을 쎈놈 반대쪽 대각선으로 밀어낸다.
		case -1:
			// Pushes the weaker pin 2 units diagonally, on the side away from the stronger pin.
			if( lowPower._nX < highPower._nX )
			{
				if( lowPower._nY < highPower._nY )
					lowPower.move(-2, -2);
				else
					lowPower.move(-2, 2);
			}
			else
			{
				if( lowPower._nY < highPower._nY )
					lowPower.move(2, -2);
				else
					lowPower.move(2, 2);
			}
			break;
		// 서있는 놈일 경우 - 이동놈으로 처리.
		case 0:
			// 강할 경우.. 방향을 부여한다.
			if( highPower._nPow > 5 )
			{
				// getRandomDir with range 2 gives a direction within two steps of the stronger
				// pin's direction; it is not wrapped here.
				lowPower.changeAction(getRandomDir(highPower.getDir(), 2), highPower._nPow, 2);
				highPower.changeAction(getRandomDir(highPower.getDir(), 2), highPower._nPow, 2);				
			}
			// 약할 경우.. 쎈놈은 회전시키며 비켜 이동시킨다.
			else
			{
				lowPower.changeAction(getRandomDir(highPower.getDir(), 2), highPower._nPow, 2);
				if( lowPower.getCX() < highPower.getCX() )
				{
					// The stronger pin turns two steps and takes action 3 or 4. The byte given to
					// move depends on whether the weaker pin is left or right of it and above or
					// below it.
					highPower.changeAction(highPower.getDir()+2, highPower._nPow, 3);	// 시계방향
					
					if( lowPower.getBottomY() < highPower.getBottomY() )
						highPower.move((byte)6);
					else
						highPower.move((byte)2);
				}
				else
				{	
					highPower.changeAction(highPower.getDir()-2, highPower._nPow, 4);	// 반시계방향
					if( lowPower.getBottomY() < highPower.getBottomY() )
						highPower.move((byte)10);
					else
						highPower.move((byte)14);
				}
					
			}
			
			break;
		case 1:
			// power가 센놈의 경우.. 두놈이 튕겨나는 효과.
			if( highPower._nPow > 2 )
			{			
				lowPower.changeAction(getRandomDir(highPower.getDir(), 2), highPower._nPow, 2);
				switch( highPower.getActionType() )
				{
				case 2:
					highPower.changeAction(getRandomDir(highPower.getDir(), 1), highPower._nPow, 2);
					break;
				// 시계방향 회전
				case 3:
					highPower.changeAction(highPower.getDir(), highPower._nPow, 4);
					break;
				// 반시계방향 회전
				case 4:
					highPower.changeAction(highPower.getDir(), highPower._nPow, 3);
					break;
				}
			}
			// power가 안센놈의 경우.. 쎈놈만 위치에 따라 비켜 이동한다.
			else
			{
				if( lowPower.getCX() < highPower.getCX() )
				{					
					if( lowPower.getBottomY() < highPower.getBottomY() )
						highPower.move((byte)6);
					else
						highPower.move((byte)2);
				}
				else
				{
					if( lowPower.getBottomY() < highPower.getBottomY() )
						highPower.move((byte)10);
					else
						highPower.move((byte)14);
				}
			}
			break;
		case 2:
			switch( highPower.getActionType() )
			{
			case 2:
				// A coin flip decides which way the two pins turn apart, and the stronger pin's
				// spin action is opposite to the way it turns.
				if( GlobalManager.getRandomValueAbs()%2 == 1 )
				{
					lowPower.changeAction(lowPower.getDir()+1, lowPower._nPow, 2);
					highPower.changeAction(highPower.getDir()-1, highPower._nPow, 4);
				}
				else
				{
					lowPower.changeAction(lowPower.getDir()-1, lowPower._nPow, 2);
					highPower.changeAction(highPower.getDir()+1, highPower._nPow, 3);
				}
				break;
			// 시계방향 회전
			case 3:
				lowPower.changeAction(getRandomDir(lowPower.getDir(), 2), lowPower._nPow, 2);
				highPower.changeAction(highPower.getDir()-1, highPower._nPow, 4);
				break;
			// 반시계방향 회전
			case 4:
				lowPower.changeAction(getRandomDir(lowPower.getDir(), 2), lowPower._nPow, 2);
				highPower.changeAction(highPower.getDir()+1, highPower._nPow, 3);
				break;
			}
			break;
		// 시계방향 회전인 경우
		case 3:
			switch( highPower.getActionType() )
			{
			case 2:
				if( GlobalManager.getRandomValueAbs()%2 == 1 )
				{
					lowPower.changeAction(lowPower.getDir()+1, lowPower._nPow, 3);
					// The stronger pin gets the four-argument changeAction, while the weaker one
					// takes the spin action.
					highPower.changeAction(highPower.getDir()-1, highPower._nPow, 2, 2);
				}
				else
				{
					lowPower.changeAction(lowPower.getDir()-1, lowPower._nPow, 4);
					highPower.changeAction(highPower.getDir()+1, highPower._nPow, 2, 2);
				}
				break;
			case 3:
			case 4:
				// The pins separate along the weaker pin's direction: the weaker one moves with it
				// and the stronger one moves opposite, so direction 3 sends the stronger pin
				// toward 11.
				lowPower.move((byte)lowPower.getDir());
				highPower.move(getReverseDir((byte)lowPower.getDir()));
				break;
			}
			break;
		// 반시계방향 회전인경우
		case 4:
			switch( highPower.getActionType() )
			{
			case 2:
				if( GlobalManager.getRandomValueAbs()%2 == 1 )
				{
					lowPower.changeAction(lowPower.getDir()+1, lowPower._nPow, 3);
					highPower.changeAction(highPower.getDir()-1, highPower._nPow, 2, 2);
				}
				else
				{
					lowPower.changeAction(lowPower.getDir()-1, lowPower._nPow, 4);
					highPower.changeAction(highPower.getDir()+1, highPower._nPow, 2, 2);
				}
				break;
			case 3:
			case 4:
				lowPower.move((byte)lowPower.getDir());
				highPower.move(getReverseDir((byte)lowPower.getDir()));
				break;
			}
			break;
		}
	}
	
	// 서있는 핀을 튕겨낸다. 튕겨냈으면 true
	private boolean checkCollisionPinToPinAllCrash(GamePin gp, int index)
	{
		// Returns false when the pin was already hit, is in action 7, or is not standing. A
		// standing pin gets a random direction from -2 to 2, power 5 and action 3, then moves in a
		// second, separately drawn random direction.
		boolean result = true;
		
		// 충돌 했던 핀이면 패스
		if( (gp._nCollision>>index & 0x1) == 1 )
			return !result;
		
		// 걸레핀일 경우 걸레핀을 밀수는 없다.
		if( gp.getActionType() == 7 )
			return !result;
		
		// 서있는 핀만 튕기게 만든다.
		if( gp.isStand() )
		{		
			gp.changeAction(getRandomDir(0, 2), 5, 3);
			gp.move((byte)getRandomDir(0, 2));
		}
		else
			result = false;
		
		return result;
	}
	
	private byte getDirction(int dir)
	{
		// Wraps by a single turn of 16, so -1 becomes 15 and 16 becomes 0; values below -16 or
		// above 31 stay out of range.
		if( dir < 0 )
			dir += 16;
		else if ( dir > 15)
			dir -= 16;
		
		return ((byte)dir);
	}
	
	// dir 기준으로 -range ~ +range 범위의 랜덤방향
	private int getRandomDir(int dir, int range)
	{
		// With range 2, the remainder 0..4 gives dir+2 down to dir-2, for a non-negative random
		// value.
		return dir+range-GlobalManager.getRandomValueAbs()%((range<<1)+1);
	}
	
	private byte getReverseDir(byte dir)
	{
		// Adds half a turn of 16: 3 becomes 11 and 12 becomes 4.
		return ((byte)((dir+8)%16));
	}
	
	// startX : 공던지는 시작 X
	// endX : 공이 막지끝 날아가는 X
	// startY : 공던지는 시작 Y
	// endY : 공이 막지끝 날아가는 Y
	// fc : 공던지는 frame count
	// power : 공의 파워
	// spin : 공의 스핀
	// action : 공의 액션
	private void initBall()
	{
		int startX = 0;		// X 값은 아래에서 설정
		int startY = CONST.GAME_PINACT_START_Y;
		int endX = 0;		// X 값은 아래에서 설정
		int endY = CONST.GAME_PINACT_START_Y -  CONST.GAME_PINACT_TOT_H;
		int fc=0;
		// Frame count and total come from the throw's spin run and go straight to the ball.
		fc = _cBallThrow.getSpnRunFrame();
		int total = _cBallThrow.getSpnRunTotalFrame();
		byte power = _cBallThrow.getPower();
		int spin = _cBallThrow.getSpin();
		int action = _cBallThrow.getAction();
		
		// startX, endX 구하자

		if( action == 0 )
		{
			// The throw's X offset from canvas centre is scaled from the throw check width to the
			// pin area width. With centre 120, X 80, half widths 60 and 30: 120 - 40*30/60 = 100.
			int spw = (CONST.GAME_THROW_CHECK_W>>1);
			int sx = _GM.getDrawer().getCanvasHW() - _cBallThrow.getX();
			int sxw = (CONST.GAME_PINACT_START_W>>1);
			
			if( sx < 0 )
				startX = _GM.getDrawer().getCanvasHW() - -1*(((-1*sx*sxw)/spw));
			else
				startX = _GM.getDrawer().getCanvasHW() - ((sx*sxw)/spw);
			
			// The end X is mapped the same way, using the final throw X and the end widths.
			spw = CONST.GAME_THROW_END_W>>1;
			sx = _GM.getDrawer().getCanvasHW() - _cBallThrow.getFinalTX();
			sxw = CONST.GAME_PINACT_END_W>>1;
			if( sx < 0 )
				endX = _GM.getDrawer().getCanvasHW() - -1*((-1*sx*sxw)/spw);
			else
				endX = _GM.getDrawer().getCanvasHW() - ((sx*sxw)/spw);			
		}
		else if ( action == 1 )
		{
			// Actions 1 and 2 use fixed edges: both 0, or start at canvas width and end 0. Any
			// other action leaves both at 0.
			startX = 0;
			endX = 0;
		}
		else if ( action == 2 )
		{
			startX = _GM.getDrawer().getCanvasW();
			endX = 0;
		}
			
		_cBall.initialize(startX, startY, endX, endY, fc, total, power, spin, action);
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//                             interface                                   //
	/////////////////////////////////////////////////////////////////////////////
	void calculate()
	{
		// 볼을 던지는 계산을 한다.
		while(_cBallThrow.proc());
		
		// 캔버스 크기에 맞춰 볼의 시작/끝 위치 설정
		initBall();
		
		// 핀액션 계산
		calculatePinAction();
	}

	/**
	 * These references are stored as given and used by calculate(); the pin array must have at
	 * least ten entries, since every loop indexes 0 to 9.
	 */
	void setBall(GameBall gball)
	{
		_cBall = gball;
	}
	
	void setPins(GamePin[] gpins)
	{
		_cPins = gpins;
	}
	
	void setThrowBall(GameBallThrow gbt)
	{
		_cBallThrow = gbt;
	}
}
