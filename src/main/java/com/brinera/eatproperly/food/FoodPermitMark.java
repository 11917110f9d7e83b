/*
 * A marked container position, made of a dimension id plus block coordinates; the dimension must
 * be non-null and non-empty.
 */
package com.brinera.eatproperly.food;

public record FoodPermitMark(String dimension, int x, int y, int z) {

    public FoodPermitMark {
        if (dimension == null || dimension.isEmpty()) {
            throw new IllegalArgumentException("dimension");
        }
    }
}
