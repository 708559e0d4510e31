/*
 * Shape predicates that decide whether a grid index belongs to the bush. Each measures the cell's
 * offset from the center (6,4,6), scaled by the trait width and height. updateShape marks rejected
 * cells invalid.
 */
package com.zennolor.features.botanic.bush;

import com.zennolor.api.features.botanic.bush.config.BushTraits;
import com.zennolor.core.pos.Pos3;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

public enum BushShape
{
    cube
    {
        @Override
        public boolean apply(int index, BushTraits config)
        {
            Pos3 pos = BushUtil.get3DIndex(index);

            // Integer division: width 5 gives a half-width of 3.
            int halfWidth = 1+config.width()/2;
            int halfHeight = 1+config.height()/2;
            if (MathUtil.inBounds(pos.getX()-(offsetWidth), -halfWidth, halfWidth))
            {
                if (MathUtil.inBounds(pos.getY()-(offsetHeight), -halfHeight, halfHeight))
                {
                    return MathUtil.inBounds(pos.getZ()-(offsetWidth), -halfWidth, halfWidth);
                }
            }
            return false;
        }
    },
    circle
    {
        @Override
        public boolean apply(int index, BushTraits config)
        {
            Pos3 pos = BushUtil.get3DIndex(index);
            // Ellipsoid test on normalised offsets. Example: width 6 puts x=9 exactly on the edge,
            // since dx = 3/3 = 1.
            float dx = (pos.getX()-(offsetWidth)) / (config.width()* 0.5f);
            float dy = (pos.getY()-(offsetHeight)) / (config.height()* 0.5f);
            float dz = (pos.getZ()-(offsetWidth)) / (config.width()* 0.5f);
            return (dx*dx + dy*dy + dz*dz) <= 1;
        }
    },
    dome
    {
        @Override
        public boolean apply(int index, BushTraits config)
        {
            Pos3 pos = BushUtil.get3DIndex(index);
            // Distance is taken from a point two cells below the center, at y=2, and divided by
            // width.
            float weight = 1-MathUtil.float01(Distance.euclidean(pos.getX()-(offsetWidth), pos.getY()-(offsetHeight*0.5f), pos.getZ()-(offsetWidth))/config.width());
            return weight>0;
        }
    },
    cone
    {
        @Override
        public boolean apply(int index, BushTraits config)
        {
            Pos3 pos = BushUtil.get3DIndex(index);
            // The allowed radius shrinks as the cell's height is mapped up from the center plane
            // across the configured height.
            float height = MathUtil.range(pos.getY(), offsetHeight, offsetHeight+config.height(), 0, 1f);
            float tangent = 1-MathUtil.float01(height);
            return Distance.euclidean(pos.getX()-(offsetWidth), pos.getZ()-(offsetWidth)) < (tangent*config.width());
        }
    };

    private static final int offsetWidth = 6;
    private static final int offsetHeight = 4;

    public abstract boolean apply(int index, BushTraits config);
}
