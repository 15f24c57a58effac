/*
 * Computes the tick marks of one chart axis and the screen segments that draw them. build() first
 * checks canBuildTicks. It then fills the index-aligned lists tickCoordinates and tickValues with
 * logarithmic, date or linear ticks, each mapped to a plot point through the CoordinateMapper of
 * the AxisGroup two levels above the AxisView parent. Finally it turns them into tickPoints: a
 * start/end pair per tick for flat charts, or three projected points per tick when the group has
 * an offset. isPrimary selects major or minor units throughout, and also which line format record
 * decides whether anything is drawn.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartOption;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.RadarSeriesPainter;
import com.tf.cvchart.view.ctrl.chart3d.Projection3D;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

import java.util.ArrayList;
import java.util.Calendar;

/** Object가 가질수있는 인위적인 Tick 을 Controler<br>
 * 좌표값와 인위적인 Tick 들로 부터 실제 출력할 gui 들을 계산
 */
public final class AxisTickCtrl extends ViewNode {
    /**
     * Plot-space point of each tick, kept index-aligned with tickValues; its size sets the width
     * of every tickPoints row.
     */
    private ArrayList<PlotPoint> tickCoordinates = new ArrayList<PlotPoint>();
	/**
	 * Axis value of each tick, read back by index through getTickValue when the 3D points are
	 * built.
	 */
	private ArrayList<Double> tickValues = new ArrayList<Double>();

	/**
	 * True selects major units, the major date stepping and secondaryOptions; false selects minor
	 * units and tertiaryOptions.
	 */
	public boolean isPrimary;

    /**
     * Returns one end of another axis's range as a data value. isLabelShown flips which end is
     * picked, so with it set, max=true yields axisMin. A log axis stores exponents, so the end is
     * raised to a power of ten: axisMax 3 gives 1000. With no axis view for the dimension, ±9999
     * is used instead.
     */
    private double getAxisBound(byte dim, boolean max) {
        if (getAxisInfo(dim) == null) {
            return (max ? 9999d : -9999d);
        }
        AxisView axisLocation = getAxisInfo(dim);
        boolean inverse = axisLocation.isLabelShown();
        double d = (max ^ inverse) ? axisLocation.axisMax : axisLocation.axisMin;
        return axisLocation.isModelLegend() ? Math.pow(10, d) : d;
    }

    /**
     * Callers pass indices counted over tickCoordinates, which stays the same length as
     * tickValues.
     */
    private double getTickValue(int index) {
        return tickValues.get(index).doubleValue();
    }

	/**
	 * A null option yields null, which canBuildTicks treats as a reason not to draw.
	 */
	private static LineFormatRec getFormatRecord(ChartOption option) {
		LineFormatRec ret = null;
		if (option != null) {
			ret = option.state;
		}
		return ret;
	}

    public AxisTickCtrl(ChartDoc doc, ViewNode parent) {
        super(doc, parent);
        this.view = new RadarSeriesPainter(this);
    }

    /**
     * Dimension lookup goes through the AxisGroup two levels above the AxisView parent.
     */
    private AxisView getAxisInfo(byte dimension) {
        return ((AxisGroup) getAbsoluteLocation().parent.parent).getAxisView(dimension);
    }

    /**
     * Walks from axisMin to axisMax inclusive in fixed steps. For example, min 0, max 10 and step
     * 2.5 give ticks 0, 2.5, 5, 7.5 and 10. A non-positive step leaves both lists empty.
     */
    private void buildLinearTicks(boolean isMajor) {
        ArrayList<PlotPoint> retTickCoords = tickCoordinates;

        // 이전 Tick 값들을 클리어
        retTickCoords.clear();
        tickValues.clear();

        AxisView pi = getAbsoluteLocation();
        // axis group 에서는 마무리가 다 된 상태의 limit range 들을 받는다
        CoordinateMapper cm = ((AxisGroup) getAbsoluteLocation().parent.parent).coordinates;

        double howMuch = isMajor ? pi.majorUnit : pi.minorUnit;
        double position = pi.labelPosition;
        double i = pi.axisMin;
        double max = pi.axisMax;

        boolean bottom = pi.getAxisPlacement() == 0;
        boolean top = pi.getAxisPlacement() == 2;
        boolean date = pi.isLengthBased();
        boolean category = pi.hasModel();

        boolean usePosition = !date && !category && (top || bottom);
        // Value axes placed at 0 or 2 step by labelPosition, halved for minor ticks. Date,
        // category and other placements step by the major or minor unit.
        double step = usePosition ? (isMajor ? position : position / 2) : howMuch;
        if (step <= 0) {
            return;
        }

        while (i <= max) {
            double currentKey = i;
            // The tick value goes into x for placement 0, y for placement 2 and z otherwise. The
            // remaining coordinates are pinned to 1, except z, which is 0 on placements 0 and 2.
            double x = top ? 1 : bottom ? currentKey : 1;
            double y = top ? currentKey : 1;
            double z = (top || bottom) ? 0 : currentKey;

            PlotPoint p = cm.toPoint3D(x, y, z, false, false);
            // 해당 index 의 값을 tick 으로 한다.
            tickValues.add(new Double(i));
            retTickCoords.add(p);

            // 다음 tick 을 구한다.
            i = currentKey + step;
        }
    }

    /**
     * Steps through dates from axisMin to axisMax, placing each value on x. unitType
     * (tickMarkMinor for major ticks, tickMarkType for minor) picks days, months or years, and
     * tickMarkMajor says how the advance becomes a serial increment. A Calendar started at axisMin
     * moves in parallel so that calendar months and years can be measured in days.
     */
    private void buildDateTicks(boolean isMajor) {
        ArrayList<PlotPoint> retTickCoords = tickCoordinates;

        // 이전 Tick 값들을 클리어
        retTickCoords.clear();
        tickValues.clear();

        AxisView axis = getAbsoluteLocation();
        // Units are truncated to whole numbers, so 1.5 steps by 1.
        int units = (int) (isMajor ? axis.majorUnit : axis.minorUnit);

        short unitType = isMajor ? axis.tickMarkMinor : axis.tickMarkType;
        boolean is1904 = axis.getChartView().isDate1904();

        // 날짜 축으로서, Tick Point 를 구한다.
        // axis group 에서는 마무리가 다 된 상태의 limit range 들을 받는다
        CoordinateMapper cm = ((AxisGroup) axis.parent.parent).coordinates;

        // 일정 기간에 맞게 axis point 를 구한다
        double i = axis.axisMin;
        double max = axis.axisMax;

        try {
            // Created once. Only the month and year cases advance it, so in the day case
            // currentKey stays at axisMin and goes unused.
            Calendar cal = SerialDateUtil.toCalendar(is1904, i);

            while (i <= max) {
                final PlotPoint p = cm.toPoint3D(i, 1, 0, false, false);
                retTickCoords.add(p);

                double tickKey = i;
                tickValues.add(new Double(tickKey));

                // 다음 tick 날짜 구함
                double currentKey = SerialDateUtil.calendarToSerial(is1904, cal);

                double toAdd = 0;
                double next;

                switch (unitType) {
                    case 0 : {
                        // 일 단위
                        toAdd = units;
                        break;
                    }
                    case 1 : {
                        // 월 단위
                        cal.add(Calendar.MONTH, units);
                        next = SerialDateUtil.calendarToSerial(is1904, cal);
                        // tickMarkMajor 0 measures the step in days between calendar positions:
                        // starting on 1 January, one month adds 31.
                        if (axis.tickMarkMajor == 0) {
                            toAdd = next - currentKey;
                        } else if (axis.tickMarkMajor == 1) {
                            // tickMarkMajor 1 adds the unit count itself to the serial.
                            toAdd = units;
                        }
                        break;
                    }
                    case 2 : {
                        // 연 단위
                        cal.add(Calendar.YEAR, units);
                        next = SerialDateUtil.calendarToSerial(is1904, cal);
                        int year = SerialDateUtil.getYearFromSerial(is1904, currentKey);
                        int nextYear = SerialDateUtil.getYearFromSerial(is1904, next);
                        int month = SerialDateUtil.getMonthFromSerial(is1904, currentKey);
                        int nextMonth = SerialDateUtil.getMonthFromSerial(is1904, next);

                        if (axis.tickMarkMajor == 0) {
                            toAdd = next - currentKey;
                        } else if (axis.tickMarkMajor == 1) {
                            // Month difference between the two dates: one year from March to March
                            // gives 0 + 1 × 12 = 12.
                            toAdd = (nextMonth - month) + (nextYear - year) * 12;
                        } else if (axis.tickMarkMajor == 2) {
                            toAdd = units;
                        }
                        break;
                    }
                }
                // i advances from the previous tick key, while cal keeps its own calendar
                // position.
                i = tickKey + toAdd;
            }
        } catch (SerialNumberConversionException e) {
            // A conversion failure ends the walk; ticks added before it are kept.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

	/**
	 * Builds a flat start/end pair per tick: tickPoints[0] holds the starts and tickPoints[1] the
	 * ends. Each tick's mapped screen point keeps its position along the axis. Its other
	 * coordinate is replaced by span limits taken from the axis view offset and the range view
	 * size. Tick types other than 0 and 1 leave both rows null.
	 */
	private void buildTickPoints() {
        // axis group 에서는 마무리가 다 된 상태의 limit range 들을 받는다
		CoordinateMapper cm = ((AxisGroup) getAbsoluteLocation().parent.parent).coordinates;
        int tickCount = tickCoordinates.size();

        ViewNode bounds = ((AxisGroup) getAbsoluteLocation().parent.parent).getRangeView();

        tickPoints = new juvu.awt.geom.Point2D[2][tickCount];
        byte direction = getAbsoluteLocation().getTickType();

        switch (direction) {
            case 1 : {
                // Vertical
                int lTick = -getAbsoluteLocation().x;// 틱 좌표 시작 x 값 (왼쪽 축)
                int rTick = bounds.width - Math.abs(lTick);// 틱 좌표 끝 x 값 (왼쪽 축)
                // Empty charts collapse the span to zero length at 0.
                if (getAbsoluteLocation().isEmptyChart()) {
                    lTick = 0;
                    rTick = 0;
                }
                for (int i = 0; i < tickPoints[0].length; i++) {
                    tickPoints[0][i] = cm.toOutputShape(tickCoordinates.get(i));// 각 Tick 의 시작 y 좌표 (왼쪽 축)
                    // clone 으로 만들어 낸 곳들은 좌표 변환없이 만들어 낸다.
                    tickPoints[1][i] = (juvu.awt.geom.Point2D) (tickPoints[0][i]).clone();// 각 Tick 의 끝 y 좌표 (왼쪽 축)
                    tickPoints[0][i].setLocation(lTick, tickPoints[0][i].getY());
                    tickPoints[1][i].setLocation(rTick, tickPoints[1][i].getY());
                }
                break;
            }
            case 0 : {
                // Horizontal
                int upperTick = -getAbsoluteLocation().y;
                // Example: axis view y = 20 and range height 200 give a span from -20 to 180.
                int lowerTick = bounds.height;
                int height = Math.abs(upperTick);
                for(int i = 0; i < tickPoints[0].length; i++) {
                    tickPoints[0][i] = cm.toOutputShape(tickCoordinates.get(i));
                    // clone 으로 만들어 낸 곳들은 좌표 변환없이 만들어 낸다.
                    tickPoints[1][i] = (juvu.awt.geom.Point2D) (tickPoints[0][i]).clone();
                    tickPoints[0][i].setLocation(tickPoints[0][i].getX(), upperTick);
                    tickPoints[1][i].setLocation(tickPoints[1][i].getX(), lowerTick - height);
                }
                break;
            }
        }
	}

    /**
     * Maps a data-space triple to a screen point through the group's mapper. The cast requires
     * toPoint3D to return a PlotPoint3D.
     */
    private juvu.awt.geom.Point2D toScreenPoint(double x, double y, double z) {
        AxisView axisView = getAbsoluteLocation();
        AxisGroup axisModel = (AxisGroup) axisView.parent.parent;
        CoordinateMapper mapper = axisModel.coordinates;

        PlotPoint3D point3d = (PlotPoint3D) mapper.toPoint3D(x, y, z, false, false);
        return mapper.toOutputShape(point3d);
    }

    /**
     * Screen point for a tick whose value lies on y, with x at one end of dimension 0's range and
     * z at one end of dimension 1's. Type 0 passes max flags (false, false) to getAxisBound, 1
     * passes (true, false), 4 passes (false, true) and 5 passes (true, true); other types give
     * null.
     */
    private juvu.awt.geom.Point2D getEdgePoint(int edgeType, int valueIdx) {  // edge of the plot area
        double x = 0;
        double y = 0;
        double z = 0;

        switch (edgeType) {
            case 0 : {
                x = getAxisBound((byte) 0, false);
                y = getTickValue(valueIdx);
                z = getAxisBound((byte) 1, false);
                break;
            }
            case 1 : {
                x = getAxisBound((byte) 0, true);
                y = getTickValue(valueIdx);
                z = getAxisBound((byte) 1, false);
                break;
            }
            case 4 : {
                x = getAxisBound((byte) 0, false);
                y = getTickValue(valueIdx);
                z = getAxisBound((byte) 1, true);
                break;
            }
            case 5 : {
                x = getAxisBound((byte) 0, true);
                y = getTickValue(valueIdx);
                z = getAxisBound((byte) 1, true);
                break;
            }
            default : {
                return null;
            }
        }
        return toScreenPoint(x, y, z);
    }

    /**
     * Tick value on z, x from dimension 0 and y from dimension 2. Wall 0 uses max flags (false,
     * false), 1 uses (true, false), 2 uses (true, true) and 3 uses (false, true); other walls give
     * null.
     */
    private juvu.awt.geom.Point2D getWallPoint(int wallType, int valueIdx) {  // wall of the plot area
        double x = 0;
        double y = 0;
        double z = 0;

        switch (wallType) {
            case 0 : {
                x = getAxisBound((byte) 0, false);
                y = getAxisBound((byte) 2, false);
                z = getTickValue(valueIdx);
                break;
            }
            case 1 : {
                x = getAxisBound((byte) 0, true);
                y = getAxisBound((byte) 2, false);
                z = getTickValue(valueIdx);
                break;
            }
            case 2 : {
                x = getAxisBound((byte) 0, true);
                y = getAxisBound((byte) 2, true);
                z = getTickValue(valueIdx);
                break;
            }
            case 3 : {
                x = getAxisBound((byte) 0, false);
                y = getAxisBound((byte) 2, true);
                z = getTickValue(valueIdx);
                break;
            }
            default : {
                return null;
            }
        }
        return toScreenPoint(x, y, z);
    }

    /**
     * Tick value on x, y from dimension 2 and z from dimension 1. Corner 0 uses max flags (false,
     * false), 3 uses (true, false), 4 uses (false, true) and 7 uses (true, true); other corners
     * give null.
     */
    private juvu.awt.geom.Point2D getCornerPoint(int cornerId, int tickCoordIndex) {  // corner of the plot area
        double x = 0;
        double y = 0;
        double z = 0;

        switch (cornerId) {
            case 0 : {
                x = getTickValue(tickCoordIndex);
                y = getAxisBound((byte) 2, false);
                z = getAxisBound((byte) 1, false);
                break;
            }
            case 3 : {
                x = getTickValue(tickCoordIndex);
                y = getAxisBound((byte) 2, true);
                z = getAxisBound((byte) 1, false);
                break;
            }
            case 4 : {
                x = getTickValue(tickCoordIndex);
                y = getAxisBound((byte) 2, false);
                z = getAxisBound((byte) 1, true);
                break;
            }
            case 7 : {
                x = getTickValue(tickCoordIndex);
                y = getAxisBound((byte) 2, true);
                z = getAxisBound((byte) 1, true);
                break;
            }
            default : {
                return null;
            }
        }
        return toScreenPoint(x, y, z);
    }

    /**
     * Filled by build: [2][n] start/end pairs from buildTickPoints, or [3][n] projected points
     * from buildTickPoints3d, where n is the tick count.
     */
    public juvu.awt.geom.Point2D[][] tickPoints;

    /**
     * Gives each tick three projected screen points. Placement 0 uses corner points (tick on x), 1
     * uses wall points (tick on z) and 2 uses edge points (tick on y). Which three are used, and
     * in what order, depends on whether the group is a date axis and on the projection's
     * isBackFace and isFrontFacing flags. A date axis at placement 2, or any other placement,
     * leaves the entries null.
     */
    private void buildTickPoints3d() {
        int valCount = tickCoordinates.size();
        AxisView axisView = getAbsoluteLocation();
        AxisGroup axisModel = (AxisGroup) axisView.parent.parent;
        CoordinateMapper mapper = axisModel.coordinates;

        boolean isDateAxis = axisModel.isDateAxis();

        // [dimension][index] dimension = 3
        tickPoints = new juvu.awt.geom.Point2D.Double[3][valCount];
        Projection3D projection = mapper.projection;

        switch (axisView.getAxisPlacement()) {
            case 0 : {
                if (isDateAxis) {
                    for (int i = 0; i < tickPoints[0].length; i++) {
                        tickPoints[0][i] = getCornerPoint(4,i);
                        tickPoints[1][i] = getCornerPoint(0,i);
                        tickPoints[2][i] = getCornerPoint(3,i);
                    }
                } else {
                    for (int i = 0; i < tickPoints[0].length; i++) {
                        if (projection.isBackFace()) {
                            tickPoints[0][i] = getCornerPoint(3,i);
                            tickPoints[1][i] = getCornerPoint(0,i);
                            tickPoints[2][i] = getCornerPoint(4,i);
                        } else {
                            tickPoints[0][i] = getCornerPoint(0,i);
                            tickPoints[1][i] = getCornerPoint(3,i);
                            tickPoints[2][i] = getCornerPoint(7,i);
                        }
                    }
                }
                break;
            }
            case 1 : {
                if (isDateAxis) {
                    for (int i = 0; i < tickPoints[0].length; i++) {
                        tickPoints[0][i] = getWallPoint(0,i);
                        tickPoints[1][i] = getWallPoint(1,i);
                        tickPoints[2][i] = getWallPoint(0,i);
                    }
                } else {
                    for (int i = 0; i < tickPoints[0].length; i++) {
                        if (projection.isBackFace()) {
                            if (projection.isFrontFacing()) {
                                tickPoints[0][i] = getWallPoint(1,i);
                                tickPoints[1][i] = getWallPoint(0,i);
                                tickPoints[2][i] = getWallPoint(3,i);
                            } else {
                                tickPoints[0][i] = getWallPoint(2,i);
                                tickPoints[1][i] = getWallPoint(1,i);
                                tickPoints[2][i] = getWallPoint(0,i);
                            }
                        } else {
                            if (projection.isFrontFacing()) {
                                tickPoints[0][i] = getWallPoint(0,i);
                                tickPoints[1][i] = getWallPoint(3,i);
                                tickPoints[2][i] = getWallPoint(2,i);
                            } else {
                                tickPoints[0][i] = getWallPoint(1,i);
                                tickPoints[1][i] = getWallPoint(2,i);
                                tickPoints[2][i] = getWallPoint(3,i);
                            }
                        }
                    }
                }
                break;
            }
            case 2 : {
                if (!isDateAxis) {
                    for (int i = 0; i < tickPoints[0].length; i++) {
                        if (projection.isFrontFacing()) {
                            tickPoints[0][i] = getEdgePoint(1,i);
                            tickPoints[1][i] = getEdgePoint(0,i);
                            tickPoints[2][i] = getEdgePoint(4,i);
                        } else {
                            tickPoints[0][i] = getEdgePoint(0,i);
                            tickPoints[1][i] = getEdgePoint(1,i);
                            tickPoints[2][i] = getEdgePoint(5,i);
                        }
                    }
                }
                break;
            }
        }
    }

	public final AxisView getAbsoluteLocation() {
		return (AxisView) parent;
	}

	/**
	 * Rebuilds ticks only when canBuildTicks allows; otherwise tickPoints keeps its earlier
	 * contents. Log axes are handled inline, date axes by buildDateTicks and all others by
	 * buildLinearTicks. The group's hasOffset then chooses 3D or flat point building.
	 */
	public final void build() {
		if (canBuildTicks()) {
			// 계산된 tick 정보를 clear
			tickCoordinates.clear();

			if (getAbsoluteLocation().isModelLegend()) {
				// Log Axis Tick 을 만든다
				boolean isMajor = isPrimary;

				// Tick Point 를 구한다.
				// 하나의 axis view 에서는 마무리가 다 된 상태의 값들을 받는다
                AxisGroup grp = (AxisGroup) getAbsoluteLocation().parent.parent;
				CoordinateMapper cm = grp.coordinates;

                // 이전 Tick 값들을 클리어
				ArrayList<PlotPoint> retTickCoords = tickCoordinates;
				retTickCoords.clear();
				tickValues.clear();

				AxisView pi = getAbsoluteLocation();
				// Log bounds are exponents of ten. Units and bounds are truncated to ints, so
				// axisMin 0.7 starts at exponent 0.
				int units = (int)(isMajor ? pi.majorUnit : pi.minorUnit);
				// log 축이면 axis min, max 는 부동소수점 형태의 10의 지수승 값으로 표시된다
				int min = (int)pi.axisMin;
				int max = (int)pi.axisMax;

				if (!grp.hasOffset()) {
					// Without an offset the lowest decade is skipped: min 0, max 3 and units 1
					// give major ticks 10, 100 and 1000.
					min += units;  // 위아래 여백을 둔다.
				}

				if (isMajor) {  // 1의 자리 숫자만 표시
					for (int i = min; i <= max; i+=units) {
						double pow = Math.pow(10, i);

                        double x = 1;
                        double y = 1;
                        // Log tick values are placed on z, with x and y pinned to 1.
                        double z = pow;
                        final PlotPoint point = cm.toPoint3D(x, y, z, false, false);
                        retTickCoords.add(point);
                        tickValues.add(new Double(pow));
					}
				} else {
					// 작은 눈금 표시.
					for (int i = min; i <= max; i+=units) {
						// Each exponent i contributes ten minor values idx × 10^(i-1); for i = 1
						// these are 1, 2, …, 10.
						double powMajor = Math.pow(10, i-1);
						for (int idx = 1; idx <= 10; idx++) {
							double logVal = idx * powMajor;

                            double x = 1;
                            double y = 1;
                            double z = logVal;
                            final PlotPoint point = cm.toPoint3D(x, y, z, false, false);
                            retTickCoords.add(point);
                            tickValues.add(new Double(logVal));
						}
					}
				}
            } else if (getAbsoluteLocation().isLengthBased()) {
				// 날짜값 Tick 을 만든다
                buildDateTicks(isPrimary);
            } else {
				// 그외 수치 값들
                buildLinearTicks(isPrimary);
			}

            if (((AxisGroup) getAbsoluteLocation().parent.parent).hasOffset()) {
                buildTickPoints3d();
            } else {
                buildTickPoints();
            }
        }
	}

    /**
     * All four conditions must pass: the group's isBetween, not an empty chart at placement 0, a
     * positive major or minor unit, and a line format record whose pattern is not 5.
     */
    public final boolean canBuildTicks() {
		boolean ret = true;

		// 축 요소를 그리지 말아야 하는 부분은 그리지 않는다
        if (!((AxisGroup) getAbsoluteLocation().parent.parent).isBetween()) {
            ret = false;
        }

		if (getAbsoluteLocation().isEmptyChart()) {
			if (getAbsoluteLocation().getAxisPlacement() == 0) {
				ret = false;
			}
		}

		// 눈금 단위가 0 보다 커야 한다.
		double unit = isPrimary ? getAbsoluteLocation().majorUnit : getAbsoluteLocation().minorUnit;
		if (ret == true && unit <= 0) {
			ret = false;
		}

		// getAxisRecord runs even when ret is already false, so the model must still be a
		// ChartSeries here.
		LineFormatRec lineFR = getAxisRecord();
		if (ret == true && (lineFR == null || lineFR.linePattern == 5)) {
			// lineFormat 레코드가 없거나 pattern 값이 5 일 경우 그리지 않는다
			ret = false;
		}
		return ret;
	}

	/**
	 * Major ticks read secondaryOptions and minor ticks read tertiaryOptions from the ChartSeries
	 * model.
	 */
	public final LineFormatRec getAxisRecord() {
		return getFormatRecord (isPrimary ? ((ChartSeries) model).secondaryOptions : ((ChartSeries) model).tertiaryOptions);
	}
}
