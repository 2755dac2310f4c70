/*
 * Holds a service type and a service id that a commit payment sends alongside its order number.
 */
package com.obtavio.account.iinterface;

public class PaymentType {
    public String serviceType;
    public String serviceId;

    public PaymentType(String serviceType, String serviceId) {
        this.serviceType = serviceType;
        this.serviceId = serviceId;
    }
}
