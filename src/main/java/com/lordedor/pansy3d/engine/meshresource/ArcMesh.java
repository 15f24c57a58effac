/*
 * Builds flat fan meshes whose outer edge follows the border of the square from -1 to 1, not a
 * circle, stepping a sweep counter from the top centre (0, 1). onLoad fills the whole loop,
 * createSector and createArc a partial sweep clockwise or counterclockwise, and createRing two
 * sweeps from (0, 1) and (0, -1) through the x < 0 half. Each builder lays edge points into a slot
 * array, joins each pair of neighbouring slots with the origin into a triangle, derives texture
 * coordinates from positions and passes both to setPositions and setTexCoords. The create methods
 * return the last two edge points written, and every builder resets segments, vertexCount and
 * faceCount.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;

import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

public final class ArcMesh extends MeshBuffers {

    /**
     * Number of triangles built; createRing sets it to 1100 and the other builders to 500, so it
     * reflects whichever builder ran last.
     */
    private int segments = 500;

    @Override
    public final void onLoad(Context context) {
        this.segments = 500;
        // 500 * 9 = 4500 is the float length of point_data: three vertices of three floats per
        // triangle.
        this.vertexCount = 500 * 9;
        this.faceCount = 500;
        // holds the previous and the latest edge point (x, y); -2 marks unset
        float[] arr = new float[4];
        arr[0] = -2.0f;
        arr[1] = -2.0f;
        arr[2] = -2.0f;
        arr[3] = -2.0f;
        int cnt = 0;
        // Slots of (x, y, z); slot 0 is never written, edge points start at slot 1, and slots
        // after the last written one stay (0, 0, 0).
        float[] box_point_data = new float[(500 + 1) * 3];
        for (int i3 = 3; i3 < (this.segments + 1) * 3; i3 += 3) {
            // Caps the loop at cnt 360: 361 points fill slots 1 to 361 and the remaining 139
            // iterations write nothing.
            if (360 >= cnt) {
                float x_pos = 0.0f;
                float y_pos = 0.0f;
                // Each type is one half-side of the square, 45 steps of 0.022 (about 0.99 in all);
                // eight types make the full loop and type 8 (cnt 360) returns to the start (0, 1).
                int type = cnt / 45;
                int cnt2 = cnt % 45;
                if (cnt <= 0) {
                    type = 0;
                    cnt2 = 0;
                }
                // From (0, 1) the points run left along the top, down the left side, right along
                // the bottom, up the right side and back, counterclockwise with y up. Example: cnt
                // 50 is type 1, cnt2 5, giving (-1, 0.89).
                if (type == 0) {
                    x_pos = (-0.022f) * cnt2;
                    y_pos = 1.0f;
                } else if (type == 1) {
                    x_pos = -1.0f;
                    y_pos = 1.0f - (0.022f * cnt2);
                } else if (type == 2) {
                    x_pos = -1.0f;
                    y_pos = 0.0f - (0.022f * cnt2);
                } else if (type == 3) {
                    x_pos = (0.022f * cnt2) - 1.0f;
                    y_pos = -1.0f;
                } else if (type == 4) {
                    x_pos = 0.022f * cnt2;
                    y_pos = -1.0f;
                } else if (type == 5) {
                    x_pos = 1.0f;
                    y_pos = (0.022f * cnt2) - 1.0f;
                } else if (type == 6) {
                    x_pos = 1.0f;
                    y_pos = 0.022f * cnt2;
                } else if (type == 7) {
                    x_pos = 1.0f - (0.022f * cnt2);
                    y_pos = 1.0f;
                } else if (type == 8) {
                    x_pos = 0.0f;
                    y_pos = 1.0f;
                }
                // Snaps values within 0.05 of ±1 to exactly ±1, so the last step of a half-side
                // lands on the corner: cnt 44 gives x = -0.968, stored as -1.
                if (x_pos > 0.95d) {
                    x_pos = 1.0f;
                } else if (x_pos < -0.95d) {
                    x_pos = -1.0f;
                }
                box_point_data[i3] = x_pos;
                box_point_data[i3 + 1] = y_pos > 0.95d ? 1.0f : y_pos < -0.95d ? -1.0f : y_pos;
                box_point_data[i3 + 2] = 0.0f;
                cnt++;
                if (arr[2] != -2.0f) {
                    arr[0] = arr[2];
                    arr[1] = arr[3];
                    arr[2] = -2.0f;
                    arr[3] = -2.0f;
                }
                arr[2] = box_point_data[i3];
                arr[3] = box_point_data[i3 + 1];
            }
        }
        // Triangle j is (origin, slot j+1, slot j+2); a triangle reaching an unwritten slot gets a
        // second origin vertex and has no area. In onLoad triangle 360 pairs slot 361 with empty
        // slot 362, so only triangles 0 to 359 are visible.
        float[] point_data = new float[this.segments * 9];
        for (int array_cnt = 0; array_cnt < this.segments; array_cnt++) {
            // the last triangle would read past the edge points, so it stays empty
            if (this.segments - 1 != array_cnt) {
                point_data[(array_cnt * 9) + 0] = 0.0f;
                point_data[(array_cnt * 9) + 1] = 0.0f;
                point_data[(array_cnt * 9) + 2] = 0.0f;
                point_data[(array_cnt * 9) + 3] = box_point_data[((array_cnt + 1) * 3) + 0];
                point_data[(array_cnt * 9) + 4] = box_point_data[((array_cnt + 1) * 3) + 1];
                point_data[(array_cnt * 9) + 5] = box_point_data[((array_cnt + 1) * 3) + 2];
                point_data[(array_cnt * 9) + 6] = box_point_data[((array_cnt + 1) * 3) + 3];
                point_data[(array_cnt * 9) + 7] = box_point_data[((array_cnt + 1) * 3) + 4];
                point_data[(array_cnt * 9) + 8] = box_point_data[((array_cnt + 1) * 3) + 5];
            }
        }
        float[] texCoordArray = new float[this.segments * 6];
        for (int i8 = 0; i8 < this.segments * 6; i8 += 2) {
            // i8 / 2 is the vertex index and i8 * 1.5 its x offset in point_data; u = (x + 1) / 2
            // and v = (1 - y) / 2 map the square onto 0..1 with v growing downward, so (-1, 1)
            // gives (0, 0) and the origin (0.5, 0.5).
            texCoordArray[i8] = (float) ((point_data[(int) (((double) i8) * 0.5d * 3.0d)] + 1.0f) * 0.5d);
            texCoordArray[i8 + 1] = (float) ((1.0f - point_data[((int) (((double) i8) * 0.5d * 3.0d)) + 1]) * 0.5d);
        }
        setPositions(point_data);
        setTexCoords(texCoordArray);
    }

    @Override
    public final void onAttach(ShaderProgram program) {
    }

    /**
     * Same layout as onLoad, but the sweep runs right from (0, 1), clockwise, and stops once cnt
     * passes angle; a negative angle writes no points and returns all -2. Example: angle 90 writes
     * cnt 0 to 90, giving 90 visible triangles that end at (1, 0), and returns {1, 0.032, 1, 0}.
     */
    public final float[] createSector(float angle) {
        this.segments = 500;
        this.vertexCount = 500 * 9;
        this.faceCount = 500;
        float[] arr = new float[4];
        arr[0] = -2.0f;
        arr[1] = -2.0f;
        arr[2] = -2.0f;
        arr[3] = -2.0f;
        int cnt = 0;
        float[] box_point_data = new float[(500 + 1) * 3];
        for (int i2 = 3; i2 < (this.segments + 1) * 3; i2 += 3) {
            // Only the first floor(angle) + 1 iterations write. Angles above 360 only add repeated
            // (0, 1) points (type 8) and then origin points (types 9 to 11, up to cnt 499), so the
            // visible sweep never exceeds the full loop.
            if (angle >= cnt) {
                float x_pos = 0.0f;
                float y_pos = 0.0f;
                int type = cnt / 45;
                int cnt2 = cnt % 45;
                if (cnt <= 0) {
                    type = 0;
                    cnt2 = 0;
                }
                if (type == 0) {
                    x_pos = 0.022f * cnt2;
                    y_pos = 1.0f;
                } else if (type == 1) {
                    x_pos = 1.0f;
                    y_pos = 1.0f - (0.022f * cnt2);
                } else if (type == 2) {
                    x_pos = 1.0f;
                    y_pos = 0.0f - (0.022f * cnt2);
                } else if (type == 3) {
                    x_pos = 1.0f - (0.022f * cnt2);
                    y_pos = -1.0f;
                } else if (type == 4) {
                    x_pos = 0.0f - (0.022f * cnt2);
                    y_pos = -1.0f;
                } else if (type == 5) {
                    x_pos = -1.0f;
                    y_pos = (0.022f * cnt2) - 1.0f;
                } else if (type == 6) {
                    x_pos = -1.0f;
                    y_pos = 0.022f * cnt2;
                } else if (type == 7) {
                    x_pos = (0.022f * cnt2) - 1.0f;
                    y_pos = 1.0f;
                } else if (type == 8) {
                    x_pos = 0.0f;
                    y_pos = 1.0f;
                }
                if (x_pos > 0.95d) {
                    x_pos = 1.0f;
                } else if (x_pos < -0.95d) {
                    x_pos = -1.0f;
                }
                box_point_data[i2] = x_pos;
                box_point_data[i2 + 1] = y_pos > 0.95d ? 1.0f : y_pos < -0.95d ? -1.0f : y_pos;
                box_point_data[i2 + 2] = 0.0f;
                cnt++;
                // Shifting before the store keeps arr[0..1] one point behind arr[2..3]; after a
                // single point (0 <= angle < 1), arr[0..1] is still -2.
                if (arr[2] != -2.0f) {
                    arr[0] = arr[2];
                    arr[1] = arr[3];
                    arr[2] = -2.0f;
                    arr[3] = -2.0f;
                }
                arr[2] = box_point_data[i2];
                arr[3] = box_point_data[i2 + 1];
            }
        }
        float[] point_data = new float[this.segments * 9];
        for (int array_cnt = 0; array_cnt < this.segments; array_cnt++) {
            if (this.segments - 1 != array_cnt) {
                point_data[(array_cnt * 9) + 0] = 0.0f;
                point_data[(array_cnt * 9) + 1] = 0.0f;
                point_data[(array_cnt * 9) + 2] = 0.0f;
                point_data[(array_cnt * 9) + 3] = box_point_data[((array_cnt + 1) * 3) + 0];
                point_data[(array_cnt * 9) + 4] = box_point_data[((array_cnt + 1) * 3) + 1];
                point_data[(array_cnt * 9) + 5] = box_point_data[((array_cnt + 1) * 3) + 2];
                point_data[(array_cnt * 9) + 6] = box_point_data[((array_cnt + 1) * 3) + 3];
                point_data[(array_cnt * 9) + 7] = box_point_data[((array_cnt + 1) * 3) + 4];
                point_data[(array_cnt * 9) + 8] = box_point_data[((array_cnt + 1) * 3) + 5];
            }
        }
        float[] texCoordArray = new float[this.segments * 6];
        for (int i7 = 0; i7 < this.segments * 6; i7 += 2) {
            texCoordArray[i7] = (float) ((point_data[(int) (((double) i7) * 0.5d * 3.0d)] + 1.0f) * 0.5d);
            texCoordArray[i7 + 1] = (float) ((1.0f - point_data[((int) (((double) i7) * 0.5d * 3.0d)) + 1]) * 0.5d);
        }
        setPositions(point_data);
        setTexCoords(texCoordArray);
        return arr;
    }

    /**
     * Identical to createSector except for direction: it runs left from (0, 1), counterclockwise,
     * exactly like onLoad, so createArc(360) builds the same full loop. Example: angle 90 ends at
     * (-1, 0) and returns {-1, 0.032, -1, 0}.
     */
    public final float[] createArc(float angle) {
        this.segments = 500;
        this.vertexCount = 500 * 9;
        this.faceCount = 500;
        float[] arr = new float[4];
        arr[0] = -2.0f;
        arr[1] = -2.0f;
        arr[2] = -2.0f;
        arr[3] = -2.0f;
        int cnt = 0;
        float[] box_point_data = new float[(500 + 1) * 3];
        for (int i2 = 3; i2 < (this.segments + 1) * 3; i2 += 3) {
            if (angle >= cnt) {
                float x_pos = 0.0f;
                float y_pos = 0.0f;
                int type = cnt / 45;
                int cnt2 = cnt % 45;
                if (cnt <= 0) {
                    type = 0;
                    cnt2 = 0;
                }
                if (type == 0) {
                    x_pos = (-0.022f) * cnt2;
                    y_pos = 1.0f;
                } else if (type == 1) {
                    x_pos = -1.0f;
                    y_pos = 1.0f - (0.022f * cnt2);
                } else if (type == 2) {
                    x_pos = -1.0f;
                    y_pos = 0.0f - (0.022f * cnt2);
                } else if (type == 3) {
                    x_pos = (0.022f * cnt2) - 1.0f;
                    y_pos = -1.0f;
                } else if (type == 4) {
                    x_pos = 0.022f * cnt2;
                    y_pos = -1.0f;
                } else if (type == 5) {
                    x_pos = 1.0f;
                    y_pos = (0.022f * cnt2) - 1.0f;
                } else if (type == 6) {
                    x_pos = 1.0f;
                    y_pos = 0.022f * cnt2;
                } else if (type == 7) {
                    x_pos = 1.0f - (0.022f * cnt2);
                    y_pos = 1.0f;
                } else if (type == 8) {
                    x_pos = 0.0f;
                    y_pos = 1.0f;
                }
                if (x_pos > 0.95d) {
                    x_pos = 1.0f;
                } else if (x_pos < -0.95d) {
                    x_pos = -1.0f;
                }
                box_point_data[i2] = x_pos;
                box_point_data[i2 + 1] = y_pos > 0.95d ? 1.0f : y_pos < -0.95d ? -1.0f : y_pos;
                box_point_data[i2 + 2] = 0.0f;
                cnt++;
                if (arr[2] != -2.0f) {
                    arr[0] = arr[2];
                    arr[1] = arr[3];
                    arr[2] = -2.0f;
                    arr[3] = -2.0f;
                }
                arr[2] = box_point_data[i2];
                arr[3] = box_point_data[i2 + 1];
            }
        }
        float[] point_data = new float[this.segments * 9];
        for (int array_cnt = 0; array_cnt < this.segments; array_cnt++) {
            if (this.segments - 1 != array_cnt) {
                point_data[(array_cnt * 9) + 0] = 0.0f;
                point_data[(array_cnt * 9) + 1] = 0.0f;
                point_data[(array_cnt * 9) + 2] = 0.0f;
                point_data[(array_cnt * 9) + 3] = box_point_data[((array_cnt + 1) * 3) + 0];
                point_data[(array_cnt * 9) + 4] = box_point_data[((array_cnt + 1) * 3) + 1];
                point_data[(array_cnt * 9) + 5] = box_point_data[((array_cnt + 1) * 3) + 2];
                point_data[(array_cnt * 9) + 6] = box_point_data[((array_cnt + 1) * 3) + 3];
                point_data[(array_cnt * 9) + 7] = box_point_data[((array_cnt + 1) * 3) + 4];
                point_data[(array_cnt * 9) + 8] = box_point_data[((array_cnt + 1) * 3) + 5];
            }
        }
        float[] texCoordArray = new float[this.segments * 6];
        for (int i7 = 0; i7 < this.segments * 6; i7 += 2) {
            texCoordArray[i7] = (float) ((point_data[(int) (((double) i7) * 0.5d * 3.0d)] + 1.0f) * 0.5d);
            texCoordArray[i7 + 1] = (float) ((1.0f - point_data[((int) (((double) i7) * 0.5d * 3.0d)) + 1]) * 0.5d);
        }
        setPositions(point_data);
        setTexCoords(texCoordArray);
        return arr;
    }

    /**
     * Builds two mirrored sweeps in an 1101-slot array, one from (0, 1) and one from (0, -1), both
     * moving into the x < 0 half and meeting at (-1, 0) when angle is 180. Returns the last two
     * points of each: with angle 180, arr[0..3] is {-1, 0.011, -1, 0} for the sweep from (0, 1)
     * and arr[4..7] is {-1, -0.011, -1, 0} for the other.
     */
    public final float[] createRing(float angle) {
        this.segments = 1100;
        // 9900 floats, nine per triangle.
        this.vertexCount = 1100 * 9;
        this.faceCount = 1100;
        // previous and latest points of both mirrored edges (x, y); -2 marks unset
        float[] arr = new float[8];
        arr[0] = -2.0f;
        arr[1] = -2.0f;
        arr[2] = -2.0f;
        arr[3] = -2.0f;
        arr[4] = -2.0f;
        arr[5] = -2.0f;
        arr[6] = -2.0f;
        arr[7] = -2.0f;
        int cnt = 0;
        float[] box_point_data = new float[(1100 + 1) * 3];
        // points are written outwards from the middle of the array in both directions
        for (int i7 = 3; i7 < (this.segments + 1) * 3 && this.segments * 3 / 2 > i7; i7 += 3) {
            // The i7 < half bound allows 549 iterations, so cnt stops at 548; from cnt 360 on,
            // only repeated (0, ±1) points and then origin points are added, none giving a
            // triangle with area.
            if (angle >= cnt) {
                float x_pos = 0.0f;
                float y_pos = 0.0f;
                // Ninety steps of about 0.0111 cover each half-side, with no corner snapping:
                // types 0 to 3 run clockwise from (0, 1) round the right half to just right of (0,
                // -1), type 4 holds at (0, -1) and later types give (0, 0); the writes below
                // negate x.
                int type = cnt / 90;
                int cnt2 = cnt % 90;
                if (cnt <= 0) {
                    type = 0;
                    cnt2 = 0;
                }
                if (type == 0) {
                    x_pos = 0.011111111f * cnt2;
                    y_pos = 1.0f;
                } else if (type == 1) {
                    x_pos = 1.0f;
                    y_pos = 1.0f - (0.011111111f * cnt2);
                } else if (type == 2) {
                    x_pos = 1.0f;
                    y_pos = 0.0f - (0.011111111f * cnt2);
                } else if (type == 3) {
                    x_pos = 1.0f - (0.011111111f * cnt2);
                    y_pos = -1.0f;
                } else if (type == 4) {
                    x_pos = 0.0f;
                    y_pos = -1.0f;
                }
                // half is 1650, the start of slot 550. Iteration k = i7 / 3 writes the (-x, y)
                // point to slot 549 - k and the (-x, -y) point to slot 550 + k, so slots 549, 550
                // and 1100 are never written and stay at the origin.
                int half = this.segments * 3 / 2;
                box_point_data[half - i7 - 3] = -x_pos;
                box_point_data[half - i7 - 2] = y_pos;
                box_point_data[half - i7 - 1] = 0.0f;
                box_point_data[half + i7] = -x_pos;
                box_point_data[half + i7 + 1] = -y_pos;
                box_point_data[half + i7 + 2] = 0.0f;
                cnt++;
                if (arr[2] != -2.0f) {
                    arr[0] = arr[2];
                    arr[1] = arr[3];
                    arr[2] = -2.0f;
                    arr[3] = -2.0f;
                }
                arr[2] = box_point_data[half - i7 - 3];
                arr[3] = box_point_data[half - i7 - 2];
                // The second edge is tested by its y value; either coordinate works, since real
                // points lie within ±1 and never equal -2.
                if (arr[7] != -2.0f) {
                    arr[4] = arr[6];
                    arr[5] = arr[7];
                    arr[6] = -2.0f;
                    arr[7] = -2.0f;
                }
                arr[6] = box_point_data[half + i7];
                arr[7] = box_point_data[half + i7 + 1];
            }
        }
        float[] point_data = new float[this.segments * 9];
        // Triangles 547 to 549 each use one of the untouched slots 549 and 550 and have no area,
        // so the two sweeps render as separate fans around the origin.
        for (int array_cnt = 0; array_cnt < this.segments; array_cnt++) {
            if (this.segments - 1 != array_cnt) {
                point_data[(array_cnt * 9) + 0] = 0.0f;
                point_data[(array_cnt * 9) + 1] = 0.0f;
                point_data[(array_cnt * 9) + 2] = 0.0f;
                point_data[(array_cnt * 9) + 3] = box_point_data[((array_cnt + 1) * 3) + 0];
                point_data[(array_cnt * 9) + 4] = box_point_data[((array_cnt + 1) * 3) + 1];
                point_data[(array_cnt * 9) + 5] = box_point_data[((array_cnt + 1) * 3) + 2];
                point_data[(array_cnt * 9) + 6] = box_point_data[((array_cnt + 1) * 3) + 3];
                point_data[(array_cnt * 9) + 7] = box_point_data[((array_cnt + 1) * 3) + 4];
                point_data[(array_cnt * 9) + 8] = box_point_data[((array_cnt + 1) * 3) + 5];
            }
        }
        float[] texCoordArray = new float[this.segments * 6];
        // Same (x + 1) / 2, (1 - y) / 2 mapping as onLoad, over 1100 triangles.
        for (int i12 = 0; i12 < this.segments * 6; i12 += 2) {
            texCoordArray[i12] = (float) ((point_data[(int) (((double) i12) * 0.5d * 3.0d)] + 1.0f) * 0.5d);
            texCoordArray[i12 + 1] = (float) ((1.0f - point_data[((int) (((double) i12) * 0.5d * 3.0d)) + 1]) * 0.5d);
        }
        setPositions(point_data);
        setTexCoords(texCoordArray);
        return arr;
    }
}
