/*
 * Works out the whole outcome of one throw in a single call. It runs the throw object until its
 * proc returns false, then maps the throw's screen positions onto start and end points on the pin
 * deck and initializes the ball with them. After that it steps the ball and ten pins together
 * until nothing is active any more. The ball, pins and throw must be supplied through the setters
 * before calculate runs. The collision methods share the scratch rectangle fields and the
 * per-object collision bitmasks.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class GameCalculator {
    /**
     * Singleton manager; used here as the random source and to get the drawer's canvas sizes.
     */
    private GlobalManager _GM;
    private GameBall _cBall;
    private GameBallThrow _cBallThrow;
    private GamePin[] _cPins;
	/**
	 * Step counter for calculatePinAction; it reads 0 during the first step.
	 */
	private int _index;
	private boolean _bCrash;
	/**
	 * Scratch rectangles shared by the collision methods; each call overwrites them, so they hold
	 * no meaning between calls.
	 */
	private int _w1, _h1, _x1, _y1;
	private int _w2, _h2, _x2, _y2;
	private int _hw1, _hw2, _hhw1, _hhw2, _cx1, _cx2;
    
	public GameCalculator()
	{
		_GM 			= GlobalManager.getInstance();
		
	}
	
	/**
	 * Each outer pass is one step with ten sub-steps. In sub-step i, an object moves one unit
	 * vector only if its _nPow >= i, so power 3 gives four moves per step. After every sub-step,
	 * the ball is tested against each shown pin, then each pin pair.
	 */
	private void calculatePinAction()
	{
		boolean bLoop = false;
		int cntAct;
		_index 		= -1;
		
		while( !bLoop )
		{
			cntAct 	= 0;
			_index++;
			
			// 볼 이동
			if( _cBall.isShow() )
				_cBall.proc();
			
			// 핀 이동 및 충돌 체크
			for( int i = 0; i < 10; i++ )
			{
				if( _cBall.isShow() )
				{
					if( _cBall._nPow >= i )
						_cBall.moveUnitVector();
				}
			
				for( int j = 0; j < 10; j++ )
				{
					if( _cPins[j].isShow() && _cPins[j]._nPow >= i )
						_cPins[j].moveUnitVector();
				}
	
				// check collision
				for( int j = 0; j < 10; j++ )
				{
					if( !_cBall.isShow() || !_cPins[j].isShow() )
						continue;

			    	// On this handset flag the global random switch is saved, turned off for the
			    	// check, then put back, so the caller's setting survives.
			    	if( CONST.bSubqcifHandset )
			    	{
			    		boolean bRandom = GlobalManager.isRandomOn();
			    		GlobalManager.setRandomOn( false );
			    		checkCollisionBallToPin( _cPins[j], j );
			    		GlobalManager.setRandomOn( bRandom );
			    	} else {
			    		checkCollisionBallToPin( _cPins[j], j );
			    	}
				}
				
				for( int j = 0; j < 10; j++ )
				{
					if( !_cPins[j].isShow() )
						continue;
					
					// k starts at j+1, so each of the 45 pairs is tested once per sub-step,
					// recorded as bit k in pin j's mask.
					for( int k = j+1; k < 10; k++ )
					{
						if( !_cPins[k].isShow() )
							continue;

				    	if( CONST.bSubqcifHandset )
				    	{
				    		boolean bRandom = GlobalManager.isRandomOn();
				    		GlobalManager.setRandomOn( false );
				    		checkCollisionPinToPin( _cPins[j], _cPins[k], k );
				    		GlobalManager.setRandomOn( bRandom );
				    	} else {
				    		checkCollisionPinToPin( _cPins[j], _cPins[k], k );
				    	}
					}
				}
			}
			
			// calculate
			if( _cBall.isShow() )
			{
				// Masks are cleared only once per step, so a pair that hit in one sub-step cannot
				// hit again until the next step.
				_cBall._nCollision 	= 0;
				_cBall.setHistory();
				cntAct++;
			}
			for( int i = 0; i < 10; i++ )
			{
				if( _cPins[i].isShow() )
				{
					_cPins[i].proc();
					if( _cPins[i].isMoving() )
						cntAct++;
					
					_cPins[i]._nCollision = 0;
					_cPins[i].setHistory();
				}
			}
			
			// A shown ball always counts as activity, so the loop ends only after a step where the
			// ball is hidden and no shown pin reports isMoving.
			if( cntAct == 0 )
				bLoop = true;
		}
	}
	
	/**
	 * Strict overlap test, so rectangles that only touch do not collide: x1=0, w1=10, x2=10 gives
	 * 10 > 10, false.
	 */
	private boolean checkCollision( int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2 )
	{
        if( y1 < y2+h2 && y1+h1 > y2 &&
        	x1 < x2+w2 && x1+w1 > x2 )
        {
        	return true;
        } else {
    		return false;
        }
	}
	
	/**
	 * Bit nPinIdx of the ball's mask stops a second hit on the same pin within a step. The ball
	 * box is centred on _nX/_nY with its top 4 units trimmed. It is tested against each defense
	 * box of the pin's frame, stopping at the first overlap.
	 */
	private void checkCollisionBallToPin( GamePin Pin, int nPinIdx )
	{
		if( ((_cBall._nCollision >> nPinIdx) & 1) == 1 )
			return;
		
		int nDefenseCnt;
		int nDirection;
		SprFrameData oPinFrame = Pin.getFrameData();
		
		nDefenseCnt = oPinFrame._nCntDefense;
		_bCrash		= false;
		
		// rect1
		_w1 		= _cBall._nW;
		_h1 		= _cBall._nH - 4;
		_x1			= _cBall._nX - (_cBall._nW>>1);
		_y1			= _cBall._nY - (_cBall._nH>>1) + 4;

		for( int i = 0; i < nDefenseCnt; i++ )
		{
			_x2		= Pin._nX + oPinFrame._aDefenseX[i];
			_y2		= Pin._nY + oPinFrame._aDefenseY[i];
			_w2		= oPinFrame._aDefenseW[i];
			_h2		= oPinFrame._aDefenseH[i];
			
			if( checkCollision( _x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2 ) )
			{
	        	_bCrash = true;
	        	break;
			}
		}

		if( _bCrash )
		{
			// Ball
			_cBall.setCrashFrame();
			_cBall._nCollision = _cBall._nCollision | (1 << nPinIdx );
			
			// 이전 위치를 이용하여 충돌된 면을 구한다.
			_w1 		= _cBall._nPreW;
			_h1 		= _cBall._nPreH - 4;
			_x1			= _cBall._nPreX - (_cBall._nPreW>>1);
			_y1			= _cBall._nPreY - (_cBall._nPreH>>1) + 4;
			_hw1		= _w1>>1;
			_hw2		= _w2>>1;
			_hhw1		= _hw1>>1;
			_hhw2		= _hw2>>1;
			_cx1		= _x1 + _hw1;
			_cx2		= _x2 + _hw2;
			
			// The previous centre is left of the pin box. With _x1=0 and w=16, hw=8, hhw=4, cx=8:
			// x2=20 gives 3, x2=14 gives 2 (16 is not < 14, 12 is), and x2=10 gives 1.
			if( _cx1 < _x2 ) // left
			{
				if( _cx1 + _hw1 < _x2 )
					nDirection = 3;
				else if( _cx1 + _hhw1 < _x2 )
					nDirection = 2;
				else
					nDirection = 1;
				
				// spin이 좌 회전시
				if( _cBall._nSpn < -3 )
				{
					nDirection++;
					nDirection = getDirction( nDirection );
				}
			} else if( _cx1 > _x2 + _w2 - 1 ) { 
				if( _cx1 - _hw1 > _x2 + _w2 - 1 )
					nDirection = 13;
				else if( _cx1 - _hhw1 > _x2 + _w2 - 1 )
					nDirection = 14;
				else
					nDirection = 15;
				
				// spin이 우 회전시
				if( _cBall._nSpn > 3 )
				{
					nDirection--;
					nDirection = getDirction( nDirection );
				}
			} else {
				// The centre lies over the box. Only the middle half of the box, within cx2 ±
				// hhw2, gives direction 0. For that case the ball's X projection is set to 20
				// minus a value in 0..39, i.e. -19..20 for a non-negative random value.
				if( _cx1 < _cx2 - _hhw2 ) // left
					nDirection = 1;
				else if( _cx1 > _cx2 + _hhw2 - 1 ) // right
					nDirection = 15;
				else {
					nDirection = 0;
					
					// ball 방향 변경
					_cBall.setProjectionX( 20 - (_GM.getRandomValueAbs() % 40) );
				}
			}
			
			// 충돌 면에 따라서 핀의 이동 설정
			if( nDirection != 125 )
				Pin.changeAction( nDirection, ((_cBall._nPow > 7) ? (_cBall._nPow>>1) + 4 : _cBall._nPow ), 2 );
		}
	}
	
	/**
	 * Bit nPin2Idx in Pin1's mask guards repeats, and action type 7 on either pin skips the test.
	 * Pin1's boxes are resized by the ball's spin: spin -1..1 shrinks each box by 1 per side, ±2
	 * leaves it as is, and anything stronger grows it by 3 per side.
	 */
	private void checkCollisionPinToPin( GamePin Pin1, GamePin Pin2, int nPin2Idx )
	{
		if( ((Pin1._nCollision >> nPin2Idx) & 1) == 1 )
			return;

		if( Pin1.getActionType() == 7 || Pin2.getActionType() == 7 )
			return;
		
		int nPin1DefenseCnt, nPin2DefenseCnt;
		SprFrameData oPinFrame1 = Pin1.getFrameData();
		SprFrameData oPinFrame2 = Pin2.getFrameData();
		
		nPin1DefenseCnt = oPinFrame1._nCntDefense;
		nPin2DefenseCnt = oPinFrame2._nCntDefense;
		_bCrash			= false;
		
		for( int i = 0; i < nPin1DefenseCnt; i++ )
		{
			_x1		= Pin1._nX + oPinFrame1._aDefenseX[i];
			_y1		= Pin1._nY + oPinFrame1._aDefenseY[i];
			_w1		= oPinFrame1._aDefenseW[i];
			_h1		= oPinFrame1._aDefenseH[i];
			
			// spin이 약하고, 큰 경우에만 좀 느슨하게..
			if( _cBall._nSpn >= -2 && _cBall._nSpn <= 2 )
			{
				if( _cBall._nSpn == 0 || _cBall._nSpn == 1 || _cBall._nSpn == -1 )
				{
					_w1  -= 2;
					_h1  -= 2;
					_x1++;
					_y1++;
				}
			} else {
				_w1  += 6;
				_h1  += 6;
				_x1  -= 3;
				_y1  -= 3;
			}

			for( int j = 0; j < nPin2DefenseCnt; j++ )
			{
				_x2		= Pin2._nX + oPinFrame2._aDefenseX[j];
				_y2		= Pin2._nY + oPinFrame2._aDefenseY[j];
				_w2		= oPinFrame2._aDefenseW[j];
				_h2		= oPinFrame2._aDefenseH[j];
				
				if( checkCollision( _x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2 ) )
				{
		        	_bCrash = true;
		        	break;
				}
			}
			
			// Leaves the outer loop as soon as the inner loop has found any overlapping pair of
			// boxes.
			if( _bCrash )
				break;
		}
		
		if( _bCrash )
		{
			// 충돌되면.... 상대방의 충돌 이력 추가.
			Pin1._nCollision = Pin1._nCollision | (1 << nPin2Idx );
			
			// 강한 놈이 유리하고, Pin1이 파워가 크도록 셋팅.
			if( Pin1._nPow <= Pin2._nPow )
			{
				GamePin Pin 	= Pin1;
				Pin1 			= Pin2;
				Pin2			= Pin;
			} 

			// Pin2의 상태에 따라서 룰이 다름.
			switch( Pin2.getActionType() )
			{
				// Pin2 is nudged 2 units away from Pin1 on both axes; if it is left of and above
				// Pin1 it moves (-2,-2).
				case -1:
				{
					if( Pin2._nX < Pin1._nX )
					{
						if( Pin2._nY < Pin1._nY )
							Pin2.move( -2, -2 );
						else
							Pin2.move( -2, 2 );
					} else {
						if( Pin2._nY < Pin1._nY )
							Pin2.move( 2, -2 );
						else
							Pin2.move( 2, 2 );
					}
					
					break;
				}
				
				case 0:
				{
					// Above power 5, both pins get a direction within ±2 of Pin1's direction.
					// Otherwise Pin2 is deflected, and Pin1 is turned by +2 or -2 according to the
					// side it was hit from, then moved by a code chosen from the side and the
					// lower bottom edge.
					if( Pin1._nPow > 5 )
					{
						Pin2.changeAction( getRandomDir( Pin1.getDir(), 2 ), Pin1._nPow, 2 );
						Pin1.changeAction( getRandomDir( Pin1.getDir(), 2 ), Pin1._nPow, 2 );
					} else {
						Pin2.changeAction( getRandomDir( Pin1.getDir(), 2 ), Pin1._nPow, 2 );
						
						if( Pin2.getCX() < Pin1.getCX() )
						{
							Pin1.changeAction( Pin1.getDir() + 2, Pin1._nPow, 3 );
							
							if( Pin2.getBottomY() < Pin1.getBottomY() )
								Pin1.move( (byte)6 );
							else
								Pin1.move( (byte)2 );
						} else {
							Pin1.changeAction( Pin1.getDir() - 2, Pin1._nPow, 4 );
							
							if( Pin2.getBottomY() < Pin1.getBottomY() )
								Pin1.move( (byte)10 );
							else
								Pin1.move( (byte)14 );
						}
					}
					
					break;
				}
								
				case 1:
				{
					// Ball과 마찬가지로 파워가 큰 놈이 유리.
					if( Pin1._nPow > 2 )
					{
						Pin2.changeAction( getRandomDir( Pin1.getDir(), 2 ), Pin1._nPow, 2 );
						
						// Action types other than 2, 3 and 4 leave Pin1 as it is.
						switch( Pin1.getActionType() )
						{
							case 2:
								Pin1.changeAction( getRandomDir( Pin1.getDir(), 1 ), Pin1._nPow, 2 );
								break;
							case 3:
								Pin1.changeAction( Pin1.getDir(), Pin1._nPow, 4 );
								break;
							case 4:
								Pin1.changeAction( Pin1.getDir(), Pin1._nPow, 3 );
								break;
						}
					} else {
						// 이동의 방향만 바꿔준다.
						if( Pin2.getCX() < Pin1.getCX() )
						{
							if( Pin2.getBottomY() < Pin1.getBottomY() )
								Pin1.move( (byte)6 );
							else
								Pin1.move( (byte)2 );
						} else {
							if( Pin2.getBottomY() < Pin1.getBottomY() )
								Pin1.move( (byte)10 );
							else
								Pin1.move( (byte)14 );
						}
					}
					
					break;
				}
												
				case 2:
				{
					switch( Pin1.getActionType() )
					{
						case 2:
							// A coin flip turns the two pins one step in opposite directions.
							if( GlobalManager.getRandomValueAbs() % 2 == 1 )
							{
								Pin2.changeAction( Pin2.getDir() + 1, Pin2._nPow, 2 );
								Pin1.changeAction( Pin1.getDir() - 1, Pin1._nPow, 4 );
							} else {
								Pin2.changeAction( Pin2.getDir() - 1, Pin2._nPow, 2 );
								Pin1.changeAction( Pin1.getDir() + 1, Pin1._nPow, 3 );
							}
							break;
						case 3:
							Pin2.changeAction( getRandomDir( Pin2.getDir(), 2 ), Pin2._nPow, 2 );
							Pin1.changeAction( Pin1.getDir() - 1, Pin1._nPow, 4 );
							break;
						case 4:
							Pin2.changeAction( getRandomDir( Pin2.getDir(), 2 ), Pin2._nPow, 2 );
							Pin1.changeAction( Pin1.getDir() + 1, Pin1._nPow, 3 );
							break;
					}
					
					break;
				}
				
				case 3:
				case 4:
				{
					// 뱡향 변경. 핀의 방향에 따라서
					switch( Pin1.getActionType() )
					{
						case 2:
						{
							if( GlobalManager.getRandomValueAbs() % 2 == 1 )
							{
								Pin2.changeAction( Pin2.getDir() + 1, Pin2._nPow, 3 );
								Pin1.changeAction( Pin1.getDir() - 1, Pin1._nPow, 2, 2 );
							} else {
								Pin2.changeAction( Pin2.getDir() - 1, Pin2._nPow, 4 );
								Pin1.changeAction( Pin1.getDir() + 1, Pin1._nPow, 2, 2 );
							}
							
							break;
						}
						
						case 3:
						case 4:
						{
							// Pin2 keeps moving along its own direction, and Pin1 moves the
							// opposite way, 8 steps round the 16 directions.
							Pin2.move( (byte)Pin2.getDir() );
							Pin1.move( getReverseDir( (byte)Pin2.getDir() ) );
							break;
						}
					}
					
					break;
				}
			}
		}
	}
	
	/**
	 * Skips pins already hit by nPin2Idx or of action type 7. A standing pin is knocked over with
	 * power 5 and a direction within two of 0, then moved along a second, separately drawn
	 * direction. The mask bit is not set here.
	 */
	private boolean checkCollisionPinToPinAllCrash( GamePin Pin1, int nPin2Idx )
	{
		if( ((Pin1._nCollision >> nPin2Idx) & 1) == 1 )
			return false;
		
		if( Pin1.getActionType() == 7 )
			return false;
		
		if( Pin1.isStand() )
		{
			Pin1.changeAction( getRandomDir( 0, 2 ), 5, 3 );
			Pin1.move( (byte)getRandomDir( 0, 2 ) );
			return true;
		}
		
		return false;
	}
	
	private byte getDirction( int nDirection )
	{
		// Wraps only one turn of 16: -1 becomes 15 and 16 becomes 0. Values outside -16..31 stay
		// out of range.
		if( nDirection < 0 )
			nDirection = 16 + nDirection;
		else if( nDirection > 15 )
			nDirection = nDirection - 16;
		
		return (byte)nDirection;
	}
	
	private int getRandomDir( int nDir, int nRange )
	{
		// Returns nDir plus an offset from nRange down to -nRange; for range 2 and a random value
		// of 7, 7 % 5 = 2 gives nDir itself. The result is not wrapped into 0..15.
		return nDir + (nRange - (_GM.getRandomValueAbs() % ((nRange<<1)+1)));
	}
	
	private byte getReverseDir( byte nAction )
	{
		// Expects 0..15: 3 gives 11 and 12 gives 4.
		return (byte)((nAction + 8) % 16);
	}
	
	private void initBall()
	{
		int nStartX, nEndX, nStartY, nEndY;
		
		nEndX			= 0;
		nStartY 		= CONST.GAME_PINACT_START_Y;
		nEndY 			= CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H;
		
		int nRunningFrame 	= _cBallThrow.getSpnRunFrame();
		int nDistance 		= _cBallThrow.getSpnRunTotalFrame();
		byte nPower 		= _cBallThrow.getPower();
		int nSpin			= _cBallThrow.getSpin();
		int nDirection		= _cBallThrow.getAction();
		
		// The throw's offset from the canvas centre is scaled from the check width to the pin-deck
		// width. With a check width of 200 and a start width of 60, an offset of 50 maps to
		// 50*30/100 = 15 from the centre. For directions 1, 2 and others only the start X is set,
		// and the end X stays 0.
		if( nDirection == 0 )
		{
			int nSX, nEX;
			
			// 좌표 변환. 가운데 줄을 변으로 변환.
			int nHalfW 			= CONST.GAME_THROW_CHECK_W>>1;
			int nBallX			= _GM.getDrawer().getCanvasHW() - _cBallThrow.getX();
			
			if( nBallX < 0 )
				nSX = nBallX * -1 * (CONST.GAME_PINACT_START_W>>1) / nHalfW * -1;
			else 
				nSX = nBallX * (CONST.GAME_PINACT_START_W>>1) / nHalfW;
			
			nStartX				= _GM.getDrawer().getCanvasHW() - nSX;
			nHalfW 				= CONST.GAME_THROW_END_W>>1;
			nBallX				= _GM.getDrawer().getCanvasHW() - _cBallThrow.getFinalTX();
			
			if( nBallX < 0 )
				nEX = nBallX * -1 * (CONST.GAME_PINACT_END_W>>1) / nHalfW * -1;
			else 
				nEX = nBallX * (CONST.GAME_PINACT_END_W>>1) / nHalfW;

			nEndX				= _GM.getDrawer().getCanvasHW() - nEX;
		} else if( nDirection == 1 ) {
			nStartX 	= 0;
		} else if( nDirection == 2 ) {
			nStartX 	= _GM.getDrawer().getCanvasW();
		} else {
			nStartX 	= 0;
		}
		
		_cBall.initialize(	nStartX, nStartY, 
							nEndX, nEndY, 
							nRunningFrame, nDistance, nPower, nSpin, nDirection );
	}
	
    /**
     * The throw has to run to completion first, because initBall reads its final X, power, spin
     * and action.
     */
    void calculate()
    {
    	// Throwing 프로세스
		while( _cBallThrow.proc() );
    	
		// 공의 초기 설정.
		initBall();
    	
		// 핀의 기록을 계산.
		calculatePinAction();
    }
    
    void setBall( GameBall Ball )
    {
    	_cBall 	= Ball;
    }
    
    void setPins( GamePin[] Pins )
    {
    	_cPins = Pins;
    }
    
    void setThrowBall( GameBallThrow ThrowBall )
    {
    	_cBallThrow = ThrowBall;
    }
}
